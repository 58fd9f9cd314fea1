/*
 * Pairs callback methods, which report results through IResultAck, with a nested Retrofit
 * interface that declares the matching housing loan endpoints as RxJava Observables.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.HousingLoanModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ILatestHousingLoanApis {
    void requestQuote(IResultAck<BaseModel, ?> ack);

    void getLoanDetails(IResultAck<HousingLoanModel, ?> ack);

    interface Restful {
        /**
         * Posts with no request body, so the JSON content type header describes an empty payload.
         */
        @Headers("Content-type: application/json")
        @POST("housingloan/request-quote")
        Observable<BaseModel> requestQuote();

        @GET("housingloan")
        Observable<HousingLoanModel> getDetails();
    }
}
