/*
 * Covers payments: payment methods are listed and read; transactions are created, summarized,
 * captured, read by id and listed as history; reminders are listed, created and deleted.
 * Transaction calls share the payment-transaction path: a POST creates, a GET lists or reads one
 * by id, and POSTs under summary and {id}/capture compute a summary and capture. Each callback
 * method reports through IResultAck and corresponds to a Retrofit endpoint in Restful that returns
 * an RxJava Observable.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.PaymentInfoModel;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.PaymentReminderModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.PaymentTransactionPost;
import com.talvevan.entities.models.SummaryPaymentMethodModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IPaymentApis {

    void getListPaymentMethod(@QueryMap Map<String, String> options, IResultAck<List<PaymentMethodModel>, ?> ack);
    void getDetailPaymentMethod(String paymentMethodId, IResultAck<PaymentMethodModel, ?> ack);

    /**
     * Creation returns the same PaymentTransactionModel type that detail and capture return.
     */
    void createPaymentMethodTransaction(PaymentTransactionPost data, IResultAck<PaymentTransactionModel, ?> ack);
    void getDetailPaymentTransaction(String id, IResultAck<PaymentTransactionModel, ?> ack);
    void getListHistoryPaymentTransaction(@QueryMap Map<String, String> options, IResultAck<List<PaymentTransactionModel>, ?> ack);

    /**
     * Takes no filters and is delivered as an ArrayList, unlike the other lists, to match its
     * endpoint.
     */
    void getPaymentInfo(IResultAck<ArrayList<PaymentInfoModel>, ?> ack);

    void getListPaymentReminder(@QueryMap Map<String, String> options, IResultAck<List<PaymentReminderModel>, ?> ack);
    void createPaymentReminder(@Body PaymentReminderCreatePostModel body, IResultAck<PaymentReminderModel, ?> ack);
    void deletePaymentReminder(String id, IResultAck<BaseModel, ?> ack);

    /**
     * A POST, so the summary inputs travel as a JSON body rather than as query parameters.
     */
    void getSummaryPaymentTransaction(SummaryPaymentMethodPostModel body, IResultAck<SummaryPaymentMethodModel, ?> ack);

    void capturePaymentTransaction(String paymentTransactionId, IResultAck<PaymentTransactionModel, ?> ack);

    interface Restful {

        /**
         * Each options map becomes query parameters; for example, {page=2} gives
         * payment-method?page=2. Retrofit rejects a null map, key or value with
         * IllegalArgumentException.
         */
        @Headers("Content-type: application/json")
        @GET("payment-method")
        Observable<List<PaymentMethodModel>> getListPaymentMethod(@QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @GET("payment-method/{id}")
        Observable<PaymentMethodModel> getDetailPaymentMethod(@Path("id") String id);

        /**
         * Posts the PaymentTransactionPost as the JSON body to the same path that the history GET
         * reads.
         */
        @Headers("Content-type: application/json")
        @POST("payment-transaction")
        Observable<PaymentTransactionModel> createPaymentMethodTransaction(@Body PaymentTransactionPost body);

        @Headers("Content-type: application/json")
        @GET("payment-transaction/{id}")
        Observable<PaymentTransactionModel> getDetailPaymentTransaction(@Path("id") String id);

        @Headers("Content-type: application/json")
        @GET("payment-transaction")
        Observable<List<PaymentTransactionModel>> getListHistoryPaymentTransaction(@QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @GET("payment-info")
        Observable<ArrayList<PaymentInfoModel>> getPaymentInfo();

        @Headers("Content-type: application/json")
        @GET("payment-reminder")
        Observable<List<PaymentReminderModel>> getListPaymentReminder(@QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @POST("payment-reminder")
        Observable<PaymentReminderModel> createPaymentReminder(@Body PaymentReminderCreatePostModel body);

        /**
         * Sends no body, so the JSON content type header applies to no payload; a null id makes
         * Retrofit throw IllegalArgumentException.
         */
        @DELETE("payment-reminder/{id}")
        @Headers("Content-type: application/json")
        Observable<BaseModel> deletePaymentReminder(@Path("id") String id);

        @Headers("Content-type: application/json")
        @POST("payment-transaction/summary")
        Observable<SummaryPaymentMethodModel> getSummaryPaymentTransaction(@Body SummaryPaymentMethodPostModel body);
        /**
         * Capture is a bodyless POST to payment-transaction/{id}/capture; a null id throws
         * IllegalArgumentException before any request.
         */
        @Headers("Content-type: application/json")
        @POST("payment-transaction/{id}/capture")
        Observable<PaymentTransactionModel> capturePaymentTransaction(@Path("id") String paymentTransactionId);
    }
}
