/*
 * Creates Retrofit services for the app's REST host with 300-second timeouts and two interceptors
 * that run in list order. The first refreshes the stored token and stamps device, app and locale
 * headers on each request. The second rewrites each response body into a JSON envelope keyed by
 * "data". Both cast the application instance to BaseApplication, and that cast throws if it fails.
 */
package com.talvevan.base.service

import android.os.Build
import android.text.TextUtils
import com.talvevan.R
import com.talvevan.application.TalveVanApplication
import com.talvevan.constant.AppConfig
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.fenrotor.activities.BaseApplication
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Converter

object AppService {

    /** A host or URL setting from the string resources. */
    fun setting(resId: Int): String = (TalveVanApplication.getInstance() as BaseApplication).appContext.getString(resId)

    /**
     * The host defaults to the release domain string resource. Passing converters or interceptors
     * replaces the defaults entirely, so a custom interceptor list drops the header and envelope
     * handling.
     */
    fun <T, O> create(clazz: Class<T>,
                   resultClass: Class<O>,
                   host: String = setting(R.string.release_rest_domain_name),
                   converters: List<Converter.Factory> = listOf(AppDataConverter(resultClass)),
                   interceptors: List<Interceptor> = listOf(getHeaderInterceptor(), responseInterceptor())
                  ): T {
        return AppHttpFactory.create(clazz, host, interceptors, converterFactories = converters, readTimeout = 300L, connectTimeOut = 300L)
    }

    private fun getHeaderInterceptor() = object: Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            val context = (TalveVanApplication.getInstance() as BaseApplication).appContext

            // When the change-password flag is set, this request clears it and keeps the token
            // already stored. Otherwise the stored token is overwritten from AppConfig before the
            // headers are built.
            if(CommonUtils.isChangePassword()) {
                CommonUtils.setChangePassword(false)
            } else {
                CommonUtils.setToken(AppConfig.getInstance().token)
            }
            // header() replaces any same-named value already on the request, so these override
            // headers the caller set.
            requestBuilder.header("device-id", CommonUtils.getHardwareDeviceID(context))
            requestBuilder.header("device-name", Build.MANUFACTURER +" "+Build.MODEL)
            requestBuilder.header("device-model", Build.MODEL)
            requestBuilder.header("os-version", Build.VERSION.RELEASE)
            requestBuilder.header("device-os", "Android")
            requestBuilder.header("app-version", 24.toString())
            requestBuilder.header("build-version", CommonUtils.getVersionName())
            requestBuilder.header("registrar-id", TalveVanPreference.getGCMId(context))
            requestBuilder.header("user-agent", "mobile")
            requestBuilder.header("language", TalveVanPreference.getLanguageLocale(context))
            requestBuilder.header("api-key", "YOUR_API_KEY")
            // Authorization is sent only when the stored token is non-empty, and the value is the
            // stored token.
            if (!TextUtils.isEmpty(CommonUtils.getToken()))
                requestBuilder.header("Authorization", "Bearer ${CommonUtils.getToken()}")

            return chain.proceed(requestBuilder.build())
        }
    }

    private fun responseInterceptor() = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // A body can be read only once, so after string() consumes it the response is rebuilt
            // with a new body at the end. Status and headers carry over.
            val response: Response = chain.proceed(chain.request())
            val total = response.headers().get("Total")

            val jObject = JSONObject()
            val body = response.body()?.string()
            // An empty or blank body becomes {"data":{"code":1090,"message":"Not found"}}, while
            // the HTTP status stays as received.
            if(body.isNullOrBlank()) {
                val jsonFail = VMSErrorModel(1090, "Not found")
                jObject.put("data", JSONObject().put("code", jsonFail.code).put("message", jsonFail.message))
            } else {
                when(val json = JSONTokener(body).nextValue()) {
                    is JSONArray -> {
                        // toInt throws on a non-numeric Total header, and put with null leaves
                        // "total" out. "data" holds the array as text: body [1,2] with Total 5
                        // gives {"total":5,"data":"[1,2]","itemCount":2}.
                        jObject.put("total", total?.toInt())
                        jObject.put("data", body)
                    }
                    else -> {
                        // Wrap non-object values so they can be read from "data"
                        val jsResult = when (json) {
                            is JSONObject -> JSONObject(body)
                            else -> JSONObject("{\"data\":$body}")
                        }
                        // An object yields its own "data" value, or the whole body text if it has
                        // none. A bare value such as 7 is wrapped as {"data":7} and yields 7.
                        if (jsResult.has("data")) jObject.put("data", jsResult.opt("data"))
                        else jObject.put("data", body)
                    }
                }

                when(val jSon = JSONTokener(body).nextValue()) {
                    is JSONArray -> jObject.put("itemCount", jSon.length())
                }
            }
            return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), jObject.toString())).build()
        }
    }
}
