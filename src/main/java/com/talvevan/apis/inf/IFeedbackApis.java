/*
 * Handles user feedback: listing past feedback, listing feedback categories and submitting a new
 * entry. The nested Restful interface is the Retrofit declaration returning RxJava Observables,
 * and the outer interface mirrors it with IResultAck callbacks.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CategoryFeedbackModel;
import com.talvevan.entities.models.FeedbackModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IFeedbackApis {
    interface Restful {
        /**
         * The response to a submission is parsed as a JSON array of BaseModel, not a single
         * object, and the outer postFeedback callback carries the same list type.
         */
        @Headers("Content-type: application/json")
        @POST("feedback")
        Observable<List<BaseModel>> postFeedback(@Body FeedbackModel postModel);

        /**
         * Listing reuses FeedbackModel, the same type that is sent as the submission body.
         */
        @GET("feedback")
        @Headers("Content-type: application/json")
        Observable<List<FeedbackModel>> getListFeedback(@QueryMap Map<String, String> options);

        @GET("feedback/category")
        @Headers("Content-type: application/json")
        Observable<List<CategoryFeedbackModel>> getListCategoryFeedback(@QueryMap Map<String, String> options);
    }

    /**
     * 获取列表反馈
     *
     * @param mapData  参数
     * @param callback 回调
     */
    void getListFeedback(Map<String, String> mapData, IResultAck<List<FeedbackModel>, ?> callback);

    /**
     * 获取列表类型反馈
     *
     * @param mapData  参数
     * @param callback 回调
     */
    void getListCategoryFeedback(Map<String, String> mapData, IResultAck<List<CategoryFeedbackModel>, ?> callback);

    /**
     * 提交反馈
     *
     * @param postModel 参数
     * @param callback  回调
     */
    void postFeedback(FeedbackModel postModel, IResultAck<List<BaseModel>, ?> callback);


}
