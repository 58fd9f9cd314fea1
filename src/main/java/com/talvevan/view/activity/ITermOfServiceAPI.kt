/*
 * Retrofit GET for the terms-of-service variable, delivered as an RxJava Observable of HtmlModel.
 */
package com.talvevan.view.activity

import io.reactivex.Observable
import retrofit2.http.GET

interface ITermOfServiceAPI {

    interface Restful {
        @GET("variables/terms-of-service")
        fun getTermOfService(): Observable<HtmlModel>
    }
}
