/*
 * Declares the read-only document endpoints: folders, documents and council minutes, each a GET
 * list call filtered only by query options. The nested Restful interface returns RxJava
 * Observables from Retrofit, and the outer interface exposes the same three lists through
 * IResultAck callbacks.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.view.documents.FolderDocumentModel;
import com.talvevan.view.documents.FolderModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface IDocumentApis {
    interface Restful {

        @GET("folder")
        @Headers("Content-type: application/json")
        Observable<List<FolderModel>> getListFolders(@QueryMap Map<String, String> options);

        /**
         * Documents are listed from the flat document path rather than beneath a folder path, so
         * any folder selection has to travel in the query map.
         */
        @GET("document")
        @Headers("Content-type: application/json")
        Observable<List<FolderDocumentModel>> getListFolderDocument(@QueryMap Map<String, String> options);

        @GET("councilminutes")
        @Headers("Content-type: application/json")
        Observable<List<CouncilMinuteModel>> getListCouncilMinute(@QueryMap Map<String, String> options);
    }

    /**
     * 获取列表文件夹
     *
     * @param mapData  参数
     * @param callback 回调
     */
    void getListFolders(Map<String, String> mapData, IResultAck<List<FolderModel>, ?> callback);

    /**
     * 获取列表文档
     *
     * @param mapData  参数
     * @param callback 回调
     */
    void getListFolderDocument(Map<String, String> mapData, IResultAck<List<FolderDocumentModel>, ?> callback);

    /**
     * 获取会议记录
     * @param mapData  参数
     * @param callback 回调
     */
    void getListCouncilMinute(Map<String, String> mapData, IResultAck<List<CouncilMinuteModel>, ?> callback);
}
