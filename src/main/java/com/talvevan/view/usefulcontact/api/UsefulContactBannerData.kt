/*
 * Reads useful-contact categories for a condo, paged banner groups for the useful-contacts page
 * and for a custom banner, and a custom banner's detail. It also posts a mail-info request for a
 * useful-contacts banner. Each call runs from the public Interactor through the private Repo to
 * the private Retrofit interface Restful, built by AppService.create with a result class. Only
 * Interactor is reachable from outside, and it forwards arguments and results unchanged.
 */
package com.talvevan.view.usefulcontact.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.UsefulContactModel
import com.talvevan.view.usefulcontact.CustomBannerModel
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.fenrotor.entities.model.BaseModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UsefulContactBannerData {

    /**
     * Its default arguments are Kotlin defaults. getCategories reads
     * AppConfig.getInstance().condoId at the moment it is called without an id, and
     * getBannerGroups uses offset 0 and limit 20 unless given other values.
     */
    private interface Restful {


        /**
         * Retrieve List of Useful Contacts to display on Useful Contacts page
         */
        @GET("v1/usefulcontacts/condo/{condoId}")
        fun getCategories(@Path(value = "condoId") condoId: String = AppConfig.getInstance().condoId)
                : Flowable<AppDataResponse<Array<UsefulContactModel>>>

        /**
         * Retrieve List of BannerGroup on Useful Contacts page
         */
        @GET("v1/usefulcontacts-banner-group")
        fun getBannerGroups(
                @Query("offset") offset: Int = 0,
                @Query("limit") limit: Int = 20): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>>

        /**
         * Retrieve List of BannerGroup on Custom Banner page
         */
        @GET("v1/custom-banner/{bannerId}/banner-groups")
        fun getCustomBannerGroups(@Path(value = "bannerId") bannerId: String,
                                  @Query("offset") offset: Int,
                                  @Query("limit") limit: Int): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>>

        /**
         *Retrieve Custom Banner Detail page
         */
        @GET("v1/custom-banner/{bannerId}")
        fun getCustomBanner(@Path(value = "bannerId") bannerId: String): Flowable<AppDataResponse<CustomBannerModel>>

        /**
         * send Mail
         */

        @Headers("Content-type: application/json")
        @POST("v1/usefulcontacts-banner/{Id}/mail-info")
        fun sendEmail(@Path(value = "Id") id: String): Flowable<AppDataResponse<BaseModel>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    private object Repo {

        fun getCategories(): Flowable<AppDataResponse<Array<UsefulContactModel>>> {
            // Relies on the condoId default of Restful.getCategories, so the condo is taken from
            // AppConfig at call time. With condo "c7" the request is v1/usefulcontacts/condo/c7.
            return Restful.create(Array<UsefulContactModel>::class.java).getCategories()
        }

        /**
         * Offset and limit are sent as query parameters. Offset 40 with limit 20 gives
         * v1/usefulcontacts-banner-group?offset=40&limit=20, the third page of twenty.
         */
        fun getBannerGroups(offset: Int = 0, limit: Int = 20): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>> {
            return Restful.create(Array<UsefulContactBannerGroupModel>::class.java).getBannerGroups(offset, limit)
        }

        fun sendEmail(id: String): Flowable<AppDataResponse<BaseModel>> {
            // The id is passed by name into the {Id} segment of
            // v1/usefulcontacts-banner/{Id}/mail-info. Retrofit encodes path values, so an id
            // containing a slash is sent as %2F rather than as an extra segment.
            return Restful.create(UsefulContactModel::class.java).sendEmail(id = id)
        }

        fun getCustomBanner(bannerId: String): Flowable<AppDataResponse<CustomBannerModel>> {
            return Restful.create(CustomBannerModel::class.java).getCustomBanner(bannerId)
        }

        fun getCustomBannerGroups(bannerId: String, offset: Int, limit: Int): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>> {
            return Restful.create(Array<UsefulContactBannerGroupModel>::class.java).getCustomBannerGroups(bannerId, offset, limit)
        }


    }

    object Interactor {
        fun getCategories(): Flowable<AppDataResponse<Array<UsefulContactModel>>> {
            return Repo.getCategories()
        }

        fun getBannerGroups(offset: Int = 0, limit: Int = 20): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>> {
            return Repo.getBannerGroups(offset, limit)
        }

        fun sendEmail(id: String): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmail(id = id)
        }

        fun getCustomBanner(bannerId: String): Flowable<AppDataResponse<CustomBannerModel>> {
            return Repo.getCustomBanner(bannerId)
        }

        /**
         * Adds the offset 0 and limit 20 defaults that Repo.getCustomBannerGroups lacks. For
         * bannerId "b1" with defaults, the request is
         * v1/custom-banner/b1/banner-groups?offset=0&limit=20.
         */
        fun getCustomBannerGroups(bannerId: String, offset: Int = 0, limit: Int = 20): Flowable<AppDataResponse<Array<UsefulContactBannerGroupModel>>> {
            return Repo.getCustomBannerGroups(bannerId, offset, limit)
        }
    }
}
