/*
 * Resolves the user's country by IP geolocation. Interactor reads the lookup URL from an app
 * setting and passes it through Repo to the Retrofit Restful interface built by AppService. It
 * then maps the JSON "countryCode" field onto the given country list. Restful.create is called
 * again on every lookup.
 */
package com.talvevan.dialogs

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Url

interface CountryAPI {

    private interface Restful {
        @GET
        fun findCountryCodeFromIp(@Url url: String): Flowable<AppDataResponse<JsonObject>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful = AppService.create(Restful::class.java, resultClass)
        }

    }

    private object Repo {
        fun findCountryCodeFromIp(@Url url: String): Flowable<AppDataResponse<JsonObject>> {
            return Restful.create(JsonObject::class.java).findCountryCodeFromIp(url)
        }
    }

    object Interactor {
        fun findCountryCodeFromIp(defaultCountries: List<CountryModel>): Flowable<CountryModel?> {
            return Repo.findCountryCodeFromIp(AppService.setting(R.string.geo_ip_url))
                    // retry the lookup at most three times
                    .retry(3)
                    .flatMap { dataResponse ->
                        if (dataResponse.isSuccessful && dataResponse.result != null && dataResponse.result.has("countryCode")) {
                            // findCountryFromCode falls back to the list's "sg" entry for an
                            // unknown code, so a successful lookup can still resolve to Singapore.
                            Flowable.just(CountryModel.findCountryFromCode(dataResponse.result["countryCode"].asString, defaultCountries))
                        } else {
                            return@flatMap Flowable.just(null as CountryModel?)
                        }
                    }
        }
    }

}
