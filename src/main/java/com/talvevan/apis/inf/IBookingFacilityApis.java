package com.talvevan.apis.inf;

import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingPostModel;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.entities.models.QuotasExemptModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.view.bookfacility.BookingSlotAddOnModel;
import com.talvevan.view.bookfacility.DayFacilityModel;
import com.fenrotor.entities.model.BaseErrorModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Facility booking endpoints. Facility reads live under "facility" and orders under "booking", and
 * the outer methods wrap them with IResultAck callbacks.
 */
public interface IBookingFacilityApis {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather
     * than the host root.
     */
    interface Restful {

        @GET("facility")
        @Headers("Content-type: application/json")
        Observable<List<BookingFacilityModel>> getBookingFacility(@QueryMap Map<String, String> options);

        @GET("facility/{facility_id}")
        @Headers("Content-type: application/json")
        Observable<BookingFacilityModel> getDetailBookingFacility(@Path("facility_id") String facilityId);

        /**
         * Slots, quotas and add-ons are all scoped to one facility. A null facility id makes
         * Retrofit throw when the call is built.
         */
        @GET("facility/{facility_id}/slots-available")
        @Headers("Content-type: application/json")
        Observable<List<BookingSlotModel>> getBookingFacilitySlot(@Path("facility_id") String facilityId, @QueryMap Map<String, String> options);

        @GET("facility/{facility_id}/quotas/exempt")
        @Headers("Content-type: application/json")
        Observable<QuotasExemptModel> getQuotaExempt(@Path("facility_id") String facilityId, @QueryMap Map<String, String> options);

        @GET("facility/{facility_id}/quotas")
        @Headers("Content-type: application/json")
        Observable<List<FacilityQoutaModel>> getQouta(@Path("facility_id") String facilityId, @QueryMap Map<String, String> options);

        /**
         * Create and update both send BookingPostModel as the body. Update adds the order id in
         * the path, and both return the resulting order.
         */
        @Headers("Content-type: application/json")
        @POST("booking")
        Observable<BookingFacilityOrderModel> createBookingFacility(@Body BookingPostModel model);

        @Headers("Content-type: application/json")
        @PUT("booking/{id}")
        Observable<BookingFacilityOrderModel> updateBookingFacility(@Path("id") String id, @Body BookingPostModel model);

        /**
         * Validation posts its own model and answers with an order model rather than a plain
         * status.
         */
        @Headers("Content-type: application/json")
        @POST("booking/validate")
        Observable<BookingFacilityOrderModel> validateBookingFacility(@Body ValidateBookingPostModel model);

        @GET("booking")
        @Headers("Content-type: application/json")
        Observable<List<BookingFacilityOrderModel>> getMyBookingFacility(@QueryMap Map<String, String> options);

        @GET("booking/{bookingId}")
        @Headers("Content-type: application/json")
        Observable<BookingFacilityOrderModel> getDetailBooking(@Path("bookingId") String bookingId);

        @HTTP(method = "DELETE", path = "booking/{bookingId}", hasBody = true)
        @Headers("Content-type: application/json")
        Observable<BaseModel> cancelBooking(@Path("bookingId") String bookingId);

        /**
         * This is the only query map here with encoded = true. Values are sent exactly as given,
         * so callers must encode them first, for example a space as %20.
         */
        @GET("facility/{facility_id}/days-available-slot")
        @Headers("Content-type: application/json")
        Observable<List<DayFacilityModel>> getListDayFacility(@Path("facility_id") String facilityId, @QueryMap(encoded = true) Map<String, String> options);

        /**
         * Add-ons are looked up per facility and per slot. Both ids are path segments, and the map
         * adds query parameters.
         */
        @GET("facility/{facilityId}/slots/{slotId}/addon")
        @Headers("Content-type: application/json")
        Observable<List<BookingSlotAddOnModel>> getListAddOnAtTime(@Path("facilityId") String facilityId,
                                                                   @Path("slotId") String slotId, @QueryMap Map<String, String> options);
        /**
         * Unlike the other endpoints, this returns a Retrofit Call rather than an Observable.
         * Nothing is sent until it is executed or enqueued, and its result wraps the raw response
         * body, which Retrofit reads itself (no Gson converter).
         */
        @DELETE("booking/history/{bookingId}")
        @Headers("Content-type: application/json")
        Call<ResponseBody> deleteHistory(@Path("bookingId") String bookingId);
    }

    /**
     * 获取包场订阅物业
     *
     * @param options  参数
     * @param callback 结果返回
     */
    void getBookingFacility(Map<String, String> options, IResultAck<List<BookingFacilityModel>, ?> callback);

    /**
     * 获取包场订阅物业的基本信息
     *
     * @param facilityId 包场Id
     * @param ack        结果返回
     */
    void getDetailBookingFacility(String facilityId, IResultAck<BookingFacilityModel, ?> ack);

    /**
     * 获取包场订阅情况
     *
     * @param facilityId 设施ID
     * @param options    参数
     * @param callback   结果返回
     */
    void getBookingFacilitySlot(String facilityId, Map<String, String> options, IResultAck<List<BookingSlotModel>, ?> callback);

    /**
     * 获取包场配额
     *
     * @param options    参数
     * @param callback   结果返回
     */
    void getQuotaExempt(Map<String, String> options, IResultAck<QuotasExemptModel, ?> callback);

    /**
     * 获取包场配额
     *
     * @param options    参数
     * @param callback   结果返回
     */
    void getQouta(Map<String, String> options, IResultAck<List<FacilityQoutaModel>, ?> callback);

    /**
     * 创建包场订阅订单
     *
     * @param postModel 参数
     * @param callback  结果返回
     */
    void createBookingFacility(BookingPostModel postModel, IResultAck<BookingFacilityOrderModel, ?> callback);

    /**
     * 修改包场设施订阅订单
     *
     * @param id        订单ID
     * @param postModel 参数
     * @param callback  结果返回
     */
    void updateBookingFacility(String id, BookingPostModel postModel, IResultAck<BookingFacilityOrderModel, ?> callback);

    /**
     * 验证订阅包场是否合法
     *
     * @param validateBooking 参数
     * @param callback        结果返回
     */
    void validateBookingFacility(ValidateBookingPostModel validateBooking, IResultAck<BookingFacilityOrderModel, ?> callback);

    /**
     * 获取我的订阅中心包场
     *
     * @param options  参数
     * @param callback 结果返回
     */
    void getMyBookingFacility(Map<String, String> options, IResultAck<List<BookingFacilityOrderModel>, ?> callback);

    /**
     * 获取详细订阅中心包场订单
     *
     * @param bookingId 包场ID
     * @param callback   结果返回
     */
    void getDetailBooking(String bookingId, IResultAck<BookingFacilityOrderModel, ?> callback);

    /**
     * 取消包场
     *
     * @param bookingId 包场ID
     * @param callback  结果返回
     */
    void cancelBooking(String bookingId, IResultAck<BaseModel, ?> callback);


    /**
     *  获取list ngày available
     * @param options  API 參數
     * @param callback callback trả về
     */
    void getListDayFacility(String facilityId, Map<String, String> options, IResultAck<List<DayFacilityModel>, ?> callback);
    /***
     * get List add on at time
     * @param mapData API param
     * @param callback p out IResultACK
     */
    void getListAddOnAtTime(String facilityId, String slotId, Map<String, String> mapData, IResultAck<List<BookingSlotAddOnModel>, ?> callback);
    /***
     * history delete
     * @param bookingId booking id
     * @param callback p out IResultACK
     */
    void deleteHistory(String bookingId, IResultAck<BaseModel, BaseErrorModel> callback);
}
