/*
 * Exposes three condo endpoints as Flowables through three layers: the private Restful Retrofit
 * interface declares the HTTP calls, the private Repo obtains a Restful from AppService.create
 * with the expected payload class, and the public Interactor forwards to Repo. Callers outside
 * reach these endpoints only through Interactor, and each request runs once its returned Flowable
 * is subscribed.
 */
package com.talvevan.apis

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.entities.models.AppCondoModel
import com.talvevan.entities.models.CondoModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Description: Process all data about condo
 */

interface TalveVanData {

    private interface Restful {
        @GET("v1/condo")
        fun getListCondo(): Flowable<AppDataResponse<Array<CondoModel>>>

        @GET("v1/condo/{id}")
        fun getCondoDetail(@Path("id") condoId: String): Flowable<AppDataResponse<CondoModel>>

        @GET("v1/app-condo")
        fun getListAppCondo(): Flowable<AppDataResponse<Array<AppCondoModel>>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }

    }

    private object Repo {
        /**
         * Each call asks AppService.create for a Restful, passing the payload type that endpoint
         * wraps in AppDataResponse, such as Array<CondoModel> for the list.
         */
        fun getListCondo() = Restful.create(Array<CondoModel>::class.java).getListCondo()
        fun getCondoDetail(condoId: String) = Restful.create(CondoModel::class.java).getCondoDetail(condoId)
        fun getListAppCondo() = Restful.create(Array<AppCondoModel>::class.java).getListAppCondo()
    }

    object Interactor {
        fun getListCondo() = Repo.getListCondo()
        fun getCondoDetail(condoId: String) = Repo.getCondoDetail(condoId)
        fun getListAppCondo() = Repo.getListAppCondo()
    }
}
