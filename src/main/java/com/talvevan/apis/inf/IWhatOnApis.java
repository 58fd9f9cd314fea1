package com.talvevan.apis.inf;

import com.talvevan.entities.models.WhatOnModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Encapsulate WhatOn API requests supported by the server.
 *
 *
 */
public interface IWhatOnApis {
    /**
     * Retrofit endpoint declarations. The outer interface wraps them with IResultAck callbacks.
     */
    interface Restful {
        /**
         * Retrofit API Interface which get all whatOn data.
         *
         * @return Observable list of {@link WhatOnModel}
         */
        @GET("whaton")
        @Headers("Content-type: application/json")
        Observable<List<WhatOnModel>> getListWhatOn(@QueryMap Map<String,String> map);

        /**
         * PUT with no body. whatOnId fills a path segment, and Retrofit URL-encodes it by default.
         */
        @PUT("whaton/read/{whatOnId}")
        @Headers("Content-type: application/json")
        Observable<BaseModel> readWhatOn(@Path("whatOnId") String whatOnId);

        /**
         * Same id path segment as readWhatOn, but GET returns the full item.
         */
        @GET("whaton/{whatOnId}")
        @Headers("Content-type: application/json")
        Observable<WhatOnModel> getDetailWhatOn(@Path("whatOnId") String whatOnId);

    }

    /**
     * Initiate a request to Retrofit API which communicate with server
     * to get data of whatOn.
     *
     * @param ack {@link IResultAck} is a callback
     */
    void getListWhatOn(Map<String,String> map, IResultAck<List<WhatOnModel>, ?> ack);

    /**
     * ack receives only a BaseModel.
     */
    void readWhatOn(String whatOnId, IResultAck<BaseModel, ?> ack);
    /**
     * ack receives one WhatOnModel.
     */
    void getDetailWhatOn(String whatOnId, IResultAck<WhatOnModel, ?> ack);
}
