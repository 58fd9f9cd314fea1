/*
 * Serves useful contacts and their advertising: contact lists and banners, advertise and category
 * details, banner analytics and template ratings. Each callback method reports through IResultAck
 * and has a Retrofit endpoint in Restful. getListUsefulContact takes only options, while its
 * endpoint also needs a condoId path segment.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.entities.models.RatingModel;
import com.talvevan.entities.models.RecommendAServiceModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IUsefulContactApis {

    void getListUsefulContact(Map<String, String> options, IResultAck<List<UsefulContactModel>, ?> ack);

    /**
     * Banners are listed by query parameters alone, with no condo in the path, unlike contacts.
     */
    void getListUsefulContactBanner(Map<String, String> options, IResultAck<List<UsefulContactsBannerModel>, ?> ack);

    /**
     * Get details of advertising.
     *
     * @param advertiseId : id of advertising.
     * @param ack         IResultAck
     */
    void getDetailAdvertise(String advertiseId, IResultAck<AdvertiseCondoModel, ?> ack);

    /**
     * Delivers a single UsefulContactModel, the same type the list call delivers inside a List.
     */
    void getDetailCategory(String categoryId, IResultAck<UsefulContactModel, ?> ack);

    /**
     * Get the recommend provider of using app .
     *
     * @param ack IResultAck
     */
    @Deprecated
    void getRecommendService(IResultAck<RecommendAServiceModel, ?> ack);

    /**
     * Advertising analytics of a banner.
     *
     * @param bannerId id of banner advertise
     * @param ack      IResultAck
     */
    void advertisingAnalytics(String bannerId, IResultAck<Boolean, ?> ack);

    /**
     * templateId fills the rating path, and the RatingModel is posted as the JSON body.
     */
    void rating(String templateId, RatingModel body, IResultAck<BaseModel, ?> ack);

    interface Restful {

        /**
         * condoId is required in the path, and Retrofit throws IllegalArgumentException if it is
         * null; options become query parameters.
         */
        @Headers("Content-type: application/json")
        @GET("usefulcontacts/condo/{condoId}")
        Observable<List<UsefulContactModel>> getListUsefulContact(@Path("condoId") String condoId, @QueryMap Map<String, String> options);

        @Headers("Content-type: application/json")
        @GET("usefulcontacts-banner")
        Observable<List<UsefulContactsBannerModel>> getListUsefulContactBanner(@QueryMap Map<String, String> options);

        /**
         * The trailing slash stays in the request URL; for example, templateId 7 gives
         * advertising/template/7/.
         */
        @Headers("Content-type: application/json")
        @GET("advertising/template/{templateId}/")
        Observable<AdvertiseCondoModel> getDetailAdvertise(@Path("templateId") String templateId);

        @Headers("Content-type: application/json")
        @GET("usefulcontacts/categories/{categoryId}")
        Observable<UsefulContactModel> getDetailCategory(@Path("categoryId") String categoryId);

        /**
         * Deprecated like its callback form, and the only endpoint here under the variables path.
         */
        @Headers("Content-type: application/json")
        @GET("variables/recommend-service")
        @Deprecated
        Observable<RecommendAServiceModel> getRecommendService();

        /**
         * The response body is decoded into a Boolean rather than a model, and no request body is
         * sent.
         */
        @Headers("Content-type: application/json")
        @GET("usefulcontacts-banner/{bannerId}/advertising-analytics")
        Observable<Boolean> advertisingAnalytics(@Path("bannerId") String bannerId);

        /**
         * Posts to the templatetocondo path, not the advertising/template path that the detail
         * call reads.
         */
        @Headers("Content-type: application/json")
        @POST("advertising/templatetocondo/{templateId}/rating")
        Observable<BaseModel> rating(@Path("templateId") String templateId, @Body RatingModel body);
    }
}
