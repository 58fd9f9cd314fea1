/*
 * Lists property news, reads one item, and likes or unlikes it, through callbacks reporting to
 * IResultAck and Retrofit endpoints in Restful; none of these endpoints sets a content type
 * header.
 */
package com.talvevan.apis.inf;

import com.google.gson.JsonObject;
import com.talvevan.entities.models.PropertyNewsModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IPropertyNewsApis {

    /**
     * Query values are Objects, not Strings, so any type may be passed.
     */
    void getNewsList(Map<String, Object> params, IResultAck<List<PropertyNewsModel>, ?> ack);

    void likeOrUnLikeNews(JsonObject body, String path, IResultAck<BaseModel, ?> ack);

    void getNewsDetail(String path, IResultAck<PropertyNewsModel, ?> ack);

    interface Restful {
        /**
         * Retrofit turns each Object value into text through its string converter or toString; for
         * example, an Integer 2 under page gives news?page=2.
         */
        @GET("news")
        Observable<List<PropertyNewsModel>> getNewsList(@QueryMap Map<String, Object> param);

        /**
         * Liking and unliking both go through this single PUT to news/{newsId}/like, with the
         * caller's JsonObject as the body.
         */
        @PUT("news/{newsId}/like")
        Observable<BaseModel> likeOrUnLikeNews(@Body JsonObject body, @Path("newsId") String newsId);

        @GET("news/{newsId}")
        Observable<PropertyNewsModel> getNewsDetail(@Path("newsId") String newsId);
    }
}
