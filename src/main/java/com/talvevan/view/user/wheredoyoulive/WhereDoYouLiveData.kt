/*
 * Wraps two condo REST endpoints and a sign-out routine behind the public Interactor, which
 * delegates to the private Repo, which in turn calls the private Retrofit interface. Each network
 * call builds a Restful client through AppService.create and returns that call's Flowable
 * unchanged. Logout does its work synchronously on the calling thread, then returns an
 * already-completed success Flowable of the same response type as the network calls.
 */
package com.talvevan.view.user.wheredoyoulive

import android.text.TextUtils

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.CondoModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface WhereDoYouLiveData {
    private interface Restful {
        @GET("v1/condo/name")
        @Headers("Content-type: application/json")
        fun search(
            @Query("key") key: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
        ): Flowable<AppDataResponse<Array<WhereDoYouLiveModel>>>

        @GET("v1/condo/name/verify")
        @Headers("Content-type: application/json")
        fun verifyCondoName(@QueryMap params: Map<String, String>): Flowable<AppDataResponse<CondoModel>>

        companion object {
            fun <T : Any> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    private object Repo {
        fun verifyCondoName(params: Map<String, String>): Flowable<AppDataResponse<CondoModel>> {
            return Restful.create(CondoModel::class.java).verifyCondoName(params)
        }

        fun search(
            key: String,
            offset: Int = 0,
            limit: Int = 100
        ): Flowable<AppDataResponse<Array<WhereDoYouLiveModel>>> {
            // Defaults to offset 0 and limit 100. Interactor repeats these defaults, so a caller
            // passing only key gets that first page.
            return Restful.create(Array<WhereDoYouLiveModel>::class.java).search(key, offset, limit)
        }

        fun logout() {
            // Marks the user offline under users/<id>/online only when stored user info has a
            // non-empty id. The write is not awaited.
            if (AppConfig.getInstance().userInfo != null && !TextUtils.isEmpty(AppConfig.getInstance().userInfo.id)) {
                FirebaseDatabase.getInstance()
                    .getReference("users")
                    .child(AppConfig.getInstance().userInfo.id)
                    .child("online")
                    .setValue("offline")
            }
            // Credentials are cleared and Firebase is signed out on every call, even when no user
            // info was stored.
            AppConfig.getInstance().clearCredentials(true)
            FirebaseAuth.getInstance().signOut()
        }
    }

    object Interactor {
        fun verifyCondoName(params: Map<String, String>): Flowable<AppDataResponse<CondoModel>> {
            return Repo.verifyCondoName(params)
        }

        fun search(key: String, offset: Int = 0, limit: Int = 100): Flowable<AppDataResponse<Array<WhereDoYouLiveModel>>> {
            return Repo.search(key, offset, limit)
        }

        fun logout(): Flowable<AppDataResponse<Boolean>> {
            // Sign-out runs at call time, not on subscription, and the returned Flowable never
            // emits an error.
            Repo.logout()
            return Flowable.just(AppDataResponse.success(true))
        }
    }
}
