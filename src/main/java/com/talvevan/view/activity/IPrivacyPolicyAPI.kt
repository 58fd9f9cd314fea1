/*
 * Retrofit GET for the privacy-policy variable, delivered as an RxJava Observable of HtmlModel.
 */
package com.talvevan.view.activity

import io.reactivex.Observable
import retrofit2.http.GET

interface IPrivacyPolicyAPI {

    interface Restful {
        @GET("variables/privacy-policy")
        fun getPrivacyPolicy(): Observable<HtmlModel>
    }
}
