/*
 * Exposes two account actions, switching the condo unit and logging out, as Flowable streams of
 * AppDataResponse. Callers go through the public Interactor, which forwards each call to the
 * private Repo. Repo gets a Restful instance from Restful.create and calls the matching endpoint.
 * Repo keeps no state of its own.
 */
package com.talvevan.view.homepage.v3.settingmenu.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.entities.models.TokenModel
import com.fenrotor.entities.model.BaseModel

import io.reactivex.Flowable

import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST

interface SettingsMenuData {

    object Interactor {

        /**
         * Sends DELETE to v1/userunit and returns the response wrapping a TokenModel.
         */
        fun changeCondoUnit(): Flowable<AppDataResponse<TokenModel>> {
            return Repo.changeCondoUnit()
        }

        /**
         * Sends POST to v1/users/logout with no request body.
         */
        fun userLogout(): Flowable<AppDataResponse<BaseModel>> {
            return Repo.userLogout()
        }


    }

    private object Repo {

        fun changeCondoUnit(): Flowable<AppDataResponse<TokenModel>> {
            return Restful.create(TokenModel::class.java).changeCondoUnit()
        }

        fun userLogout(): Flowable<AppDataResponse<BaseModel>> {
            return Restful.create(TokenModel::class.java).userLogout()
        }

    }

    private interface Restful {

        /**
         * Neither endpoint takes parameters; the Content-type header comes only from this
         * annotation.
         */
        @Headers("Content-type: application/json")
        @POST("v1/users/logout")
        fun userLogout(): Flowable<AppDataResponse<BaseModel>>

        @Headers("Content-type: application/json")
        @DELETE("v1/userunit")
        fun changeCondoUnit(): Flowable<AppDataResponse<TokenModel>>

        companion object {

            // Hands both the Restful interface and resultClass to AppService.create, which decides
            // how resultClass is used.
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

}
