/*
 * Declares the latest transaction list and consultation request, each as a callback method
 * reporting through IResultAck and as a Retrofit endpoint in Restful returning an RxJava
 * Observable.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.AlertModel;
import com.talvevan.entities.models.LatestTransactionModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ILatestTransactionApis {

    void getListTransaction(Map<String, String> options, IResultAck<List<LatestTransactionModel>, ?> ack);

    void requestConsultant(Map<String, String> options, IResultAck<AlertModel, ?> ack);

    interface Restful {
        @Headers("Content-type: application/json")
        @GET("latesttransaction")
        Observable<List<LatestTransactionModel>> getListTransaction(@QueryMap Map<String, String> options);

        /**
         * Even on this POST the options map becomes URL query parameters, not a JSON body;
         * Retrofit throws IllegalArgumentException for a null map or a null key or value.
         */
        @Headers("Content-type: application/json")
        @POST("news-consultant/request-consultation")
        Observable<AlertModel> requestConsultant(@QueryMap Map<String, String> options);
    }
}
