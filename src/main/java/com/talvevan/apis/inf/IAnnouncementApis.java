/*
 * Declares the announcement endpoints twice. The nested Restful interface is a Retrofit service
 * whose methods return RxJava Observables. The outer interface offers the same three operations,
 * but each delivers its result through an IResultAck callback. Listing takes free-form query
 * options, while detail and read-marking address one announcement by its id in the URL path.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.AnnouncementModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IAnnouncementApis {
    interface Restful {

        /**
         * Each map entry becomes a query parameter, and Retrofit rejects a null key or value in
         * the map when the request is built.
         */
        @GET("announcement")
        @Headers("Content-type: application/json")
        Observable<List<AnnouncementModel>> getListAnnouncement(@QueryMap Map<String, String> options);

        @GET("announcement/{announcementId}")
        @Headers("Content-type: application/json")
        Observable<AnnouncementModel> getDetailAnnouncement(@Path("announcementId") String announcementId);

        @Headers("Content-type: application/json")
        @PUT("announcement/read/{announcementId}")
        Observable<BaseModel> readAnnouncement(@Path("announcementId") String announcementId);
    }

    /**
     * 要公告列表
     *
     * @param mapData 参数
     * @param callback 返回
     */
    void getListAnnouncement(Map<String, String> mapData, IResultAck<List<AnnouncementModel>, ?> callback);

    /**
     * 要公告详细信息
     *
     * @param announcementId 公告ID
     * @param callback 返回
     */
    void getDetailAnnouncement(String announcementId , IResultAck<AnnouncementModel, ?> callback);
    /***
     * 已读
     * @param announcementId Id
     * @param callback call back
     */
    void readAnnouncement(String announcementId, IResultAck<BaseModel, ?> callback);
}
