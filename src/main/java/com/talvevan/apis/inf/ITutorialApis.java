/*
 * Fetches one tutorial by type through a callback and its Retrofit endpoint.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.TutorialModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ITutorialApis {
    void getTutorialByType(String type, IResultAck<TutorialModel, ?> ack);

    interface Restful {
        /**
         * Retrofit URL-encodes type into the path and throws IllegalArgumentException if it is
         * null.
         */
        @Headers("Content-type: application/json")
        @GET("tutorial/getByType/{type}")
        Observable<TutorialModel> getTutorialByType(@Path("type") String type);
    }
}
