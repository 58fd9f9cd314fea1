/*
 * Drives the online form flow. Categories and subcategories are fetched; a form is sent for
 * validation or a summary, then submitted, edited or resubmitted; requests are listed, read in
 * detail or hidden. Form contents travel as Gson JsonObject bodies, so Restful passes whatever
 * fields the caller built straight into the request. Each callback method reports through
 * IResultAck and mirrors a Retrofit endpoint declared in Restful.
 */
package com.talvevan.apis.inf;

import com.google.gson.JsonObject;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.talvevan.view.onlineform.model.OFRequestModel;
import com.talvevan.view.onlineform.model.OFSubCategoryModel;
import com.talvevan.view.onlineform.model.OFUnitModel;
import com.talvevan.view.onlineform.model.OwnerShipStatusModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IOnlineFormApis {

    void getListCategory(Map<String, String> options, IResultAck<List<OFCategoryModel>, ?> ack);

    /**
     * The JsonObject is sent unchanged as the request body, so its field names and types must
     * already match what the endpoint expects.
     */
    void submitRequestOnlineForm(JsonObject body, IResultAck<OFRequestModel, ?> ack);

    void editRequestOnlineForm(String id, JsonObject body, IResultAck<OFRequestModel, ?> ack);

    void resubmitRequestOnlineForm(String id, JsonObject body, IResultAck<OFRequestModel, ?> ack);

    void getListRequest(Map<String, String> options, IResultAck<List<OFRequestModel>, ?> ack);

    /**
     * Yields only a BaseModel rather than a request model, so a successful call carries no form
     * data back.
     */
    void checkVehicleMaxActive(JsonObject body, IResultAck<BaseModel, ?> ack);

    void summaryOnlineForm(JsonObject body, IResultAck<OFRequestModel, ?> ack);

    void getRequestDetail(String requestId, String onlineFormCategoryTemplateId,
                          IResultAck<OFRequestModel, ?> ack);

    void getOwnerShipStatus(IResultAck<List<OwnerShipStatusModel>, ?> ack);

    void deleteRequest(String id, HashMap<String, Boolean> body, IResultAck<BaseModel, ?> ack);

    void getListProxy(String categoryId, IResultAck<List<OFUnitModel>, ?> ack);

    /**
     * Unlike the other lists, this yields an ArrayList, matching its Restful counterpart, which
     * takes the category id in the path and the map as query parameters.
     */
    void getSubCategories(String id, @QueryMap Map<String, String> queryMap,
                          IResultAck<ArrayList<OFSubCategoryModel>, ?> iResultAck);


    interface Restful {

        /**
         * Retrofit throws IllegalArgumentException for a null options map or for a null key or
         * value in it.
         */
        @Headers("Content-type: application/json")
        @GET("onlineform-category")
        Observable<List<OFCategoryModel>> getListCategory(@QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @POST("onlineform-request")
        Observable<OFRequestModel> submitRequestOnlineForm(@Body JsonObject body);

        /**
         * Edit is a PUT to the request's detail path, whereas resubmit is a POST to a separate
         * path; both need a non-null requestId, or Retrofit throws IllegalArgumentException.
         */
        @Headers("Content-type: application/json")
        @PUT("onlineform-request/{requestId}/detail")
        Observable<OFRequestModel> editRequestOnlineForm(@Path("requestId") String requestId, @Body JsonObject body);

        @Headers("Content-type: application/json")
        @POST("onlineform-request/{requestId}/resubmit")
        Observable<OFRequestModel> resubmitRequestOnlineForm(@Path("requestId") String requestId, @Body JsonObject body);

        @Headers("Content-type: application/json")
        @GET("onlineform-request")
        Observable<List<OFRequestModel>> getListRequest(@QueryMap Map<String, String> options);

        /**
         * Posts the form to the request-validation path and returns only a BaseModel.
         */
        @Headers("Content-type: application/json")
        @POST("onlineform-request/request-validation")
        Observable<BaseModel> checkVehicleMaxActive(@Body JsonObject body);

        @Headers("Content-type: application/json")
        @POST("onlineform-request/summary")
        Observable<OFRequestModel> summaryOnlineForm(@Body JsonObject body);

        /**
         * Retrofit leaves out a null onlineFormCategoryTemplateId entirely; for example, requestId
         * 42 with template abc gives onlineform-request/42?onlineFormCategoryTemplateId=abc.
         */
        @Headers("Content-type: application/json")
        @GET("onlineform-request/{requestId}")
        Observable<OFRequestModel> getRequestDetail(@Path("requestId") String requestId,
                                                    @Query("onlineFormCategoryTemplateId") String onlineFormCategoryTemplateId);


        /**
         * Takes no arguments, so the returned list depends on no form or category.
         */
        @Headers("Content-type: application/json")
        @GET("type/ownership-status")
        Observable<List<OwnerShipStatusModel>> getOwnerShipStatus();

        /**
         * Removal is a PUT of the Boolean map, serialized as a JSON object, to the request's
         * hidden path, not an HTTP DELETE.
         */
        @Headers("Content-type: application/json")
        @PUT("onlineform-request/{requestId}/hidden")
        Observable<BaseModel> deleteRequest(@Path("requestId") String requestId, @Body HashMap<String, Boolean> body);

        /**
         * Looks up proxies per category and returns them as OFUnitModel entries; no query
         * parameters are sent.
         */
        @Headers("Content-type: application/json")
        @GET("onlineform-category/{categoryId}/assigned-proxies/units")
        Observable<List<OFUnitModel>> getListProxy(@Path("categoryId") String categoryId);

        @Headers("Content-type: application/json")
        @GET("onlineform-category/{categoryId}/subcategory")
        Observable<ArrayList<OFSubCategoryModel>> getSubCategories(@Path("categoryId") String categoryId,
                                                                   @QueryMap Map<String, String> map);
    }

}
