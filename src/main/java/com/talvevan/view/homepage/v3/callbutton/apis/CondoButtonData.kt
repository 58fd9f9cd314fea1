/*
 * Wraps the GET v1/condo-buttons request. Callers use Interactor, which hands the call to the
 * private Repo. Repo calls Restful.create on every request to get a proxy from AppService. The
 * result is a Flowable of AppDataResponse holding an array of CondoButtonModel, and the params map
 * is sent as query parameters.
 */
package com.talvevan.view.homepage.v3.callbutton.apis

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface CondoButtonData {

    private interface Restful {
        @GET("v1/condo-buttons")
        @Headers("Content-type: application/json")
        fun getListCondoButtons(
            @QueryMap params: Map<String, String>
        ): Flowable<AppDataResponse<Array<CondoButtonModel>>>

        companion object {

            // The type T is used only to pass resultClass on to AppService.create.
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    object Interactor {

        /**
         * Restful and Repo are private, so this is the only way to call the endpoint from outside.
         */
        fun getListCondoButtons(params: Map<String, String>) =
            Repo.getListCondoButtons(params)
    }

    private object Repo {
        fun getListCondoButtons(params: Map<String, String>) =
            Restful.create(Array<CondoButtonModel>::class.java).getListCondoButtons(params)
    }
}
