/*
 * Sends a token string to the server in a PUT request with a JSON content type. Interactor wraps
 * the token in a one-entry map, Repo builds the Retrofit endpoint and forwards the map, and the
 * request is then run without waiting on the IO scheduler.
 */
package com.talvevan.service

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT

interface FCMService {

    /**
     * Retrofit endpoint declaration, private to this interface, so callers reach it only through
     * Repo.
     */
    private interface Restful {
        @Headers("Content-type: application/json")
        @PUT("v1/me/registra-id")
        fun updateFCMToken(@Body params: Map<String, String>): Flowable<AppDataResponse<BaseModel>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java,resultClass)
            }
        }
    }

    object Repo {
        fun updateFCMToken(params: Map<String, String>): Flowable<AppDataResponse<BaseModel>> {
            // A new endpoint is built through AppService on every call rather than kept between
            // calls.
            return Restful.create(BaseModel::class.java).updateFCMToken(params)
        }
    }

    object Interactor {
        private fun updateFCMToken(fcmToken: String): Flowable<AppDataResponse<BaseModel>> {
            val params = HashMap<String, String>()
            // The server receives the token under the key registrarId, sent as the request body.
            params["registrarId"] = fcmToken

            return Repo.updateFCMToken(params)
        }

        fun excUpdateFCMToken(fcmToken: String) {
            // Work and callbacks both run on the IO scheduler, so nothing here touches the main
            // thread. Success is ignored, failures are only printed, and the returned Disposable
            // is not kept, so the request cannot be cancelled.
            updateFCMToken(fcmToken).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .subscribe({

                    }, { error ->
                        error.printStackTrace()
                    })
        }
    }
}
