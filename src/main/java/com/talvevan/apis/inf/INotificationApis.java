/*
 * Lists push notifications and marks them read, either one at a time or all at once, through
 * callback methods reporting to IResultAck and matching Retrofit endpoints in Restful.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.NotificationModel;
import com.talvevan.entities.models.NotificationReadAllPostModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface INotificationApis {

    void getListNotifications(Map<String, String> options, IResultAck<List<NotificationModel>, ?> ack);

    void updateNotificationRead(String id, IResultAck<BaseModel, ?> ack);

    void updateNotificationReadAll(NotificationReadAllPostModel body, IResultAck<BaseModel, ?> ack);

    interface Restful {

        @Headers("Content-type: application/json")
        @GET("push")
        Observable<List<NotificationModel>> getListNotifications(@QueryMap Map<String, String> options);

        /**
         * A PUT with no body on push/{id} marks one notification; a null id makes Retrofit throw
         * IllegalArgumentException.
         */
        @Headers("Content-type: application/json")
        @PUT("push/{id}")
        Observable<BaseModel> updateNotificationRead(@Path("id") String id);

        /**
         * Shares the push path with the list call, but as a PUT with a JSON body instead of an id
         * in the path.
         */
        @Headers("Content-type: application/json")
        @PUT("push")
        Observable<BaseModel> updateNotificationReadAll(@Body NotificationReadAllPostModel body);
    }
}
