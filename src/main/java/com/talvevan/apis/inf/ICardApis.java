/*
 * Describes the current user's stored payment cards and related payment lookups. The nested
 * Restful interface maps each operation to a Retrofit call returning an RxJava Observable, which
 * sends its request only when subscribed. The outer interface exposes matching operations that
 * report through an IResultAck callback. Its create, delete and set-default methods take a string
 * map, whereas their Restful counterparts send a CardModel as the JSON body.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.CardTokenModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ICardApis {
    interface Restful {

        @GET("me/card/default")
        @Headers("Content-type: application/json")
        Observable<CardModel> getCardDefault();

        @POST("me/card")
        @Headers("Content-type: application/json")
        Observable<CardModel> createCard(@Body CardModel postModel);

        @GET("me/card")
        @Headers("Content-type: application/json")
        Observable<List<CardModel>> getListCard(@QueryMap Map<String, String> options) ;

        @HTTP(hasBody = true, method = "DELETE", path = "me/card/token")
        @Headers("Content-type: application/json")
        Observable<BaseModel> deleteCard(@Body CardModel postModel);

        /**
         * Uses the same me/card/token path as deleteCard, and only the method differs: PUT here
         * sets the default card.
         */
        @PUT("me/card/token")
        @Headers("Content-type: application/json")
        Observable<BaseModel> updateDefaultCard(@Body CardModel postModel);

        /**
         * Reads the card tied to a booking, so the id here is a booking id, not a card id.
         */
        @GET("booking/{bookingId}/card")
        @Headers("Content-type: application/json")
        Observable<CardModel> getCardInfoByBookingId(@Path("bookingId") String bookingId);

        @GET("payment/token")
        @Headers("Content-type: application/json")
        Observable<CardTokenModel> getCardToken();
    }

    /**
     * 获取缺省信用卡
     *
     * @param callback 结果返回
     */
    void getCardDefault(IResultAck<CardModel, ?> callback);

    /**
     * 创建信用卡
     *
     * @param postParam 提交要创建信用卡的参数
     * @param callback  结果返回
     */
    void createCard(Map<String, String> postParam, IResultAck<CardModel, ?> callback);

    /**
     * 获取信用卡列表
     *
     * @param mapData  参数
     * @param callback 结果返回
     */
    void getListCard(Map<String, String> mapData, IResultAck<List<CardModel>, ?> callback);

    /**
     * 删除用户信用卡
     *
     * @param postParam 参数
     * @param callback  结果返回
     */
    void deleteCard(Map<String, String> postParam, IResultAck<BaseModel, ?> callback);

    /**
     * 更新默认信用卡
     *
     * @param postParam 参数
     * @param callback  结果返回
     */
    void updateDefaultCard(Map<String, String> postParam, IResultAck<BaseModel, ?> callback);

    /**
     * 获取订单里的信用卡信息
     *
     * @param bookingId 包场ID
     * @param callback  结果返回
     */
    void getCardInfoByBookingId(String bookingId, IResultAck<CardModel, ?> callback);

    /**
     * 获取信用卡请求验证
     *
     * @param callback 结果返回
     */
    void getCardToken(IResultAck<CardTokenModel, ?> callback);
}
