/*
 * Sends the mail-info POST requests that HandleActionButton fires after button actions. Calls pass
 * through three layers: Interactor forwards to Repo, and Repo forwards to a Retrofit Restful
 * service that AppService creates. The news and WYSIWYG requests put the item id in the URL path,
 * while the vendor request sends only the JSON body.
 */
package com.talvevan.view.usefulcontact.wysiwygpage

import com.google.gson.JsonObject
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ISendMail {
    object Interactor {
        fun sendEmailFromWysiwyg(itemId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmailFromWysiwyg(itemId, params)
        }

        fun sendEmailFromNews(itemId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmailFromNews(itemId, params)
        }

        fun sendEmailFromVendor(@Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Repo.sendEmailFromVendor(params)
        }
    }

    object Repo {
        /**
         * Each call asks AppService for a new Restful instance instead of reusing one.
         */
        fun sendEmailFromWysiwyg(itemId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(BaseModel::class.java).sendEmailFromWysiwyg(itemId, params)
        }

        fun sendEmailFromNews(itemId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(BaseModel::class.java).sendEmailFromNews(itemId, params)
        }

        fun sendEmailFromVendor(@Body params: JsonObject): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(BaseModel::class.java).sendEmailFromVendor(params)
        }
    }

    private interface Restful {
        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }

        /**
         * The Id path segment comes from the itemId that doSendEmail passes in, which is the page
         * id for WYSIWYG modules.
         */
        @Headers("Content-type: application/json")
        @POST("v1/wysiwyg-page/{Id}/mail-info")
        fun sendEmailFromWysiwyg(@Path("Id") wysiwygPageId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>>

        /**
         * doSendEmail passes the news item id here.
         */
        @Headers("Content-type: application/json")
        @POST("v1/news/{Id}/mail-info")
        fun sendEmailFromNews(@Path("Id") newsId: String, @Body params: JsonObject): Flowable<AppDataResponse<BaseModel>>

        /**
         * This endpoint has no path id, so the vendor action is identified only by the
         * vendorActionId property in the body.
         */
        @Headers("Content-type: application/json")
        @POST("v1/vendor/mail-info")
        fun sendEmailFromVendor(@Body params: JsonObject): Flowable<AppDataResponse<BaseModel>>
    }
}
