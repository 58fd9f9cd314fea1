/*
 * Declares the home page's HTTP endpoints for Retrofit and exposes them through three layers. The
 * private Restful interface holds the routes. The private Repo object builds a fresh Restful
 * through AppService.create on each call, passing the expected result class. The public Interactor
 * object is the entry point for callers, and each of its members returns a new Flowable on every
 * access. Only listHomeTopBanner applies threading, subscribing on the io scheduler and observing
 * on the Android main thread. The other members return the Flowable as built, so callers pick
 * their own schedulers.
 */
package com.talvevan.view.homepage.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.ApplicationModel
import com.talvevan.entities.models.ContactUsModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UsefulContactModel
import com.talvevan.view.homepage.BannerModel
import com.talvevan.view.homepage.model.HomeGroupModel
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NewHomePageData {
    private interface Restful {

        @GET("v1/application/info")
        fun getApplicationInfo(): Flowable<AppDataResponse<ApplicationModel>>

        @get:GET("v1/banner")
        val listBanners: Flowable<AppDataResponse<Array<BannerModel>>>


        /**
         * Each argument becomes a query parameter, e.g. condoId=X&offset=0&limit=10.
         */
        @GET("v1/home-group")
        fun getHomeGroupData(@Query("condoId") condoId: String,
                             @Query("offset") offset: Int,
                             @Query("limit") limit: Int):
                Flowable<AppDataResponse<Array<HomeGroupModel>>>


        @POST("v1/auth/firebase")
        fun getFirebaseToken(): Flowable<AppDataResponse<TokenModel>>

        @POST("v1/contactus")
        fun contactUs(@Body model: ContactUsModel?): Flowable<AppDataResponse<BaseModel>>

        @GET("v1/condo-buttons")
        @Headers("Content-type: application/json")
        fun getListCondoButtons(@QueryMap param: Map<String, String>): Flowable<AppDataResponse<Array<CondoButtonModel>>>


        @Headers("Content-type: application/json")
        @POST("v1/usefulcontacts-banner/{Id}/mail-info")
        fun sendEmail(@Path("Id") Id: String): Flowable<AppDataResponse<BaseModel>>


        companion object {
            // The interface type is the same for every call; only the result class passed to
            // AppService.create changes between Repo's calls.
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    private object Repo {
        /**
         * This is a getter, not a stored value, so each read builds a new client and returns a new
         * Flowable.
         */
        val firebaseToken: Flowable<AppDataResponse<TokenModel>>
            get() = Restful.create(TokenModel::class.java).getFirebaseToken()


        fun getHomePageGroupData(condoId: String, offset: Int, limit: Int): Flowable<AppDataResponse<Array<HomeGroupModel>>> {
            return Restful.create(Array<HomeGroupModel>::class.java).getHomeGroupData(condoId, offset, limit)
        }

        fun getListHomeTopBanner(): Flowable<AppDataResponse<Array<BannerModel>>> {
            return Restful.create(Array<BannerModel>::class.java).listBanners
        }


        fun getApplicationInfo(): Flowable<AppDataResponse<ApplicationModel>> {
            return Restful.create(ApplicationModel::class.java).getApplicationInfo()
        }

        fun getListCondoButtons(params: Map<String, String>): Flowable<AppDataResponse<Array<CondoButtonModel>>> {
            return Restful.create(Array<CondoButtonModel>::class.java).getListCondoButtons(params)
        }

        fun sendEmail(id: String): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(UsefulContactModel::class.java).sendEmail(id)
        }
    }

    object Interactor {

        val firebaseToken: Flowable<AppDataResponse<TokenModel>>
            get() = Repo.firebaseToken


        /**
         * subscribeOn moves the request off the main thread and observeOn delivers the result on
         * it. BannerHomeView relies on this because its subscriber changes the pager adapter
         * directly.
         */
        val listHomeTopBanner: Flowable<AppDataResponse<Array<BannerModel>>>
            get() = Repo.getListHomeTopBanner()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

        /**
         * A call with no arguments requests the condoId stored in AppConfig with offset 0 and
         * limit 10.
         */
        fun getHomePageGroupData(condoId: String = AppConfig.getInstance().condoId, offset: Int = 0, limit: Int = 10): Flowable<AppDataResponse<Array<HomeGroupModel>>> {
            return Repo.getHomePageGroupData(condoId, offset, limit)
        }

        fun getApplicationInfo(): Flowable<AppDataResponse<ApplicationModel>> {
            return Repo.getApplicationInfo()
        }

        fun getListCondoButtons(params: Map<String, String>): Flowable<AppDataResponse<Array<CondoButtonModel>>> {
            return Repo.getListCondoButtons(params)
        }

        fun sendEmail(id: String): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmail(id)
        }

    }
}
