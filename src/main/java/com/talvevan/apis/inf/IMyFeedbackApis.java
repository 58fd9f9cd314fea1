/*
 * Reads feedback, lists and posts replies, and marks feedback read, through callback methods
 * reporting to IResultAck and matching endpoints in Restful. Every endpoint except the list puts a
 * feedback id in the URL path. Among the callback forms, only readFeedback takes that id as a
 * separate argument.
 */
package com.talvevan.apis.inf;

import com.talvevan.apis.BaseHeaderModel;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.MyFeedbackReplyModel;
import com.talvevan.entities.models.ReplyFeedbackModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IMyFeedbackApis {

    void getListMyFeedback(Map<String, String> options, IResultAck<List<MyFeedbackModel>, ?> ack);

    void getMyFeedback(Map<String, String> options, IResultAck<MyFeedbackModel, ?> ack);

    void postFeedbackReply(ReplyFeedbackModel body, IResultAck<BaseModel, ?> ack);

    /**
     * Unlike the other calls, this wraps its list in BaseHeaderModel, because its endpoint,
     * Restful.getReplyFeedback, returns a Retrofit Response, which keeps the HTTP headers and
     * status alongside the decoded body.
     */
    void getListReplyFeedback(Map<String, String> options, IResultAck<BaseHeaderModel<List<MyFeedbackReplyModel>>, ?> ack);

    void readFeedback(String id, IResultAck<BaseModel, ?> ack);

    interface Restful {
        @Headers("Content-type: application/json")
        @GET("feedback")
        Observable<List<MyFeedbackModel>> getListMyFeedback(@QueryMap Map<String, String> options);

        /**
         * Retrofit URL-encodes feedbackId into the path and throws IllegalArgumentException if it
         * is null, before any request is made.
         */
        @Headers("Content-type: application/json")
        @GET("feedback/{feedbackId}")
        Observable<MyFeedbackModel> getMyFeedback(@Path("feedbackId") String feedbackId, @QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @GET("feedback/{feedbackId}/reply")
        Observable<Response<List<MyFeedbackReplyModel>>> getReplyFeedback(@Path("feedbackId") String feedbackId, @QueryMap Map<String, String> options);

        /**
         * Same path as the reply list; only the HTTP method separates posting a reply from reading
         * replies.
         */
        @Headers("Content-type: application/json")
        @POST("feedback/{feedbackId}/reply")
        Observable<BaseModel> postFeedbackReply(@Path("feedbackId") String id, @Body ReplyFeedbackModel body);

        /**
         * Marks the feedback read with a PUT that carries no body.
         */
        @Headers("Content-type: application/json")
        @PUT("feedback/{feedbackId}/read")
        Observable<BaseModel> readFeedback(@Path("feedbackId") String id);
    }
}
