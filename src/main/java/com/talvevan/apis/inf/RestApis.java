/*
 * Declares Retrofit endpoints, relative to the client's base URL, for home banners, contact-us
 * submission, application info and a Firebase token, each result delivered as an RxJava
 * Observable.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.ApplicationModel;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.view.homepage.BannerModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Encapsulate Rest API requests supported by the server.
 *
 *
 */
public interface RestApis {
    /**
     * Retrofit API Interface banners API
     *
     * @return Observable {@link BannerModel}
     */
    @GET("banner")
    Observable<List<BannerModel>> getListBanners();

    /**
     * Sends the model, serialized, as the JSON request body.
     */
    @Headers("Content-type: application/json")
    @POST("contactus")
    Observable<BaseModel> contactUs(@Body ContactUsModel model);

    @GET("application/info")
    Observable<ApplicationModel> getApplicationInfo();

    /**
     * Posts with no body and reads a TokenModel from the response.
     */
    @Headers("Content-type: application/json")
    @POST("auth/firebase")
    Observable<TokenModel> getFirebaseToken();
}
