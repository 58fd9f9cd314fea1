/*
 * Fetches the terms-of-service content as an HtmlModel from v1/variables/terms-of-service. Repo
 * obtains a Restful from AppService.create with HtmlModel as the payload class and returns the
 * call's Flowable without subscribing it.
 */
package com.talvevan.apis.v3.terms_of_service

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.view.activity.HtmlModel

import io.reactivex.Flowable

import retrofit2.http.GET

/**
 * Class handle all logic about:
 *  - Connect api of Terms Of Service
 */
interface TermsOfServiceV3Api {

    interface Restful {

        @GET("v1/variables/terms-of-service")
        fun getTermOfService(): Flowable<AppDataResponse<HtmlModel>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    object Repo {
        /**
         * The HTTP request runs only once the caller subscribes to this Flowable.
         */
        fun getTermOfService(): Flowable<AppDataResponse<HtmlModel>> =
                Restful.create(HtmlModel::class.java).getTermOfService()
    }
}
