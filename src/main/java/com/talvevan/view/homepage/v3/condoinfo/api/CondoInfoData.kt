/*
 * Fetches one condo's details over HTTP. Interactor is the public entry point and delegates to the
 * private Repo, which builds a Restful client through AppService.create. That client calls GET
 * v1/condo/{id}, with the given id placed in the path, and returns a Flowable of the CondoModel
 * wrapped in AppDataResponse.
 */
package com.talvevan.view.homepage.v3.condoinfo.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.entities.models.CondoModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface CondoInfoData {

    object Interactor {
        fun getCondoInfoDetail(condoId: String): Flowable<AppDataResponse<CondoModel>> = Repo.getCondoInfoDetail(condoId)
    }

    private object Repo {
        fun getCondoInfoDetail(condoId: String):
                Flowable<AppDataResponse<CondoModel>> =
            Restful.create(CondoModel::class.java).getCondoInfoDetail(condoId)
    }

    private interface Restful {

        @Headers("Content-type: application/json")
        @GET("v1/condo/{id}")
        fun getCondoInfoDetail(@Path("id") condoId: String): Flowable<AppDataResponse<CondoModel>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful = AppService.create(Restful::class.java, resultClass)
        }

    }
}
