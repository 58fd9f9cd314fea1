/*
 * Posts a sell-my-car quote request as a JSON body through a callback method and its Retrofit
 * endpoint; the interface, its callback method and Restful are marked deprecated.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.SellMyCarModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Deprecated
public interface ISellMyCarApis {

    @Deprecated
    void requestQuote(SellMyCarModel body, IResultAck<BaseModel, ?> ack);

    @Deprecated
    interface Restful {
        @Headers("Content-type: application/json")
        @POST("sellmycar/request-quote")
        Observable<BaseModel> requestQuote(@Body SellMyCarModel body);
    }
}
