/*
 * Declares the condo lookups: the app condo list, the condo list and one condo by id. They are
 * Retrofit calls returning RxJava Observables, with callback counterparts that report through
 * IResultAck.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.AppCondoModel;
import com.talvevan.entities.models.CondoModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

@Deprecated
public interface TalveVanApis {
    interface Restful {

        @GET("app-condo")
        @Headers("Content-type: application/json")
        Observable<List<AppCondoModel>> getListAppCondo();

        @GET("condo")
        @Headers("Content-type: application/json")
        Observable<List<CondoModel>> getListCondo();

        @GET("condo/{id}")
        @Headers("Content-type: application/json")
        Observable<CondoModel> getCondoDetail(@Path("id") String condoId);
    }

    /**
     * 获取app condo数据
     *
     * @param callback 结果返回
     */
    void getListAppCondo(IResultAck<List<AppCondoModel>, ?> callback);

    /**
     * 获取用户的conmo
     *
     * @param callback 结果返回
     */
    void getListCondo(IResultAck<List<CondoModel>, ?> callback);

    /**
     * 获取condo详细信息
     * @param condoId addCondoId
     */
    void getCondoDetail(String condoId, IResultAck<CondoModel, ?> callback);
}
