/*
 * Fetches a WYSIWYG page by id and posts a mail-info request for it, each returned as an RxJava
 * Flowable of an AppDataResponse. Calls run from Interactor through Repo to the private Retrofit
 * interface Restful, whose implementation comes from AppService.create. Repo and Interactor pass
 * arguments and results through unchanged.
 */
package com.talvevan.view.usefulcontact.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel
import com.talvevan.view.usefulcontact.wysiwygpage.models.WysiwygPageModel
import com.fenrotor.entities.model.BaseModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface IWysiwygPageData {

    private interface Restful {
        /**
         * get WYSIWYG Detail page
         */
        @GET("v1/wysiwyg-page/{Id}")
        @Headers("Content-type: application/json")
        fun getDetailWYSIWYGPage(@Path(value = "Id") wysiwygPageId: String)
                : Flowable<AppDataResponse<WysiwygPageModel>>

        /**
         * send Mail on WYSIWYG page
         */

        @Headers("Content-type: application/json")
        @POST("v1/wysiwyg-page/{Id}/mail-info")
        fun sendEmail(@Path(value = "Id") wysiwygPageId: String): Flowable<AppDataResponse<BaseModel>>

        companion object {
            // Hands AppService.create both the Restful interface and a result class. Every Repo
            // method goes through this, so any new call site must also supply a class.
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    object Repo {
        /**
         * The id fills the {Id} path segment, so "42" requests v1/wysiwyg-page/42. The request
         * itself is made only when the returned Flowable is subscribed.
         */
        fun getDetailWYSIWYGPage(wysiwygPageId: String): Flowable<AppDataResponse<WysiwygPageModel>> {
            return Restful.create(WysiwygPageModel::class.java).getDetailWYSIWYGPage(wysiwygPageId)
        }

        fun sendEmail(wysiwygPageId: String): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(VendorModel::class.java).sendEmail(wysiwygPageId)
        }
    }

    object Interactor {
        fun getDetailWYSIWYGPage(wysiwygPageId: String): Flowable<AppDataResponse<WysiwygPageModel>> {
            return Repo.getDetailWYSIWYGPage(wysiwygPageId)
        }

        fun sendEmail(wysiwygPageId: String): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmail(wysiwygPageId)
        }
    }
}
