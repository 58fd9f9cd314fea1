/*
 * Subscriber base for AppDataResponse streams that forwards each item to onSuccess and turns
 * stream errors into onFailed calls with a code and message. Network exceptions map to AppHttpCode
 * values. HTTP errors are read from the error body when there is one. Anything unrecognised
 * becomes UNIDENTIFIED_ERROR.
 */
package com.talvevan.base.service

import android.accounts.NetworkErrorException
import android.os.NetworkOnMainThreadException
import com.google.gson.Gson
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * When subscribe with method Flowable<T>.subscribeWith(AppDataCallback<T>),
 * onNext will callback as AppDataResponse.
 */
abstract class AppDataCallback<T> : DisposableSubscriber<AppDataResponse<T>>() {

    override fun onComplete() {
        // Do nothing
    }

    override fun onNext(t: AppDataResponse<T>) {
        onSuccess(t)
    }

    abstract fun onSuccess(result: AppDataResponse<T>)

    abstract fun onFailed(errorCode: Int, msg: String)

    override fun onError(t: Throwable?) {
        when (t) {
            is NetworkOnMainThreadException -> {
                // This case is not reported through onFailed; a new exception is thrown out of
                // onError.
                throw NetworkOnMainThreadException()
            }
            is UnknownHostException -> {
                onFailed(AppHttpCode.SERVICE_UNAVAILABLE, "Service unavailable")
            }
            is NetworkErrorException, is ConnectException, is SocketException -> {
                onFailed(AppHttpCode.SERVICE_UNAVAILABLE, "Network connection error")
            }
            is SocketTimeoutException -> {
                onFailed(AppHttpCode.TIMEOUT, "Timeout")
            }
            is HttpException -> {
				if (t.response()?.errorBody() != null) {
					// The body is read once into a string, because string() consumes it.
					val responseString = t.response()!!.errorBody()!!.string()
					try {
						val jsonObject = JSONObject(responseString)
						val serverResponseString: String
						// A body like {"data":{"code":4,"message":"x"}} is unwrapped to its data
						// object; a body without data is parsed whole.
						if (jsonObject.has("data")) {
							serverResponseString = jsonObject.optString("data")
						} else {
							serverResponseString = responseString
						}
						val errorModel = Gson().fromJson(serverResponseString, VMSErrorModel::class.java)
						// A missing code or message falls back to 0 or Unknown error.
						onFailed(errorModel.code ?: 0, errorModel.message ?: "Unknown error")
					} catch (e: JSONException) {
						// A body that is not a JSON object falls back to the HTTP status code and
						// the exception message.
						onFailed(t.code(), t.localizedMessage)
					}
				} else {
					onFailed(t.code(), t.localizedMessage)
				}
			}
            else -> {
				// Also reached when t is null.
				onFailed(AppHttpCode.UNIDENTIFIED_ERROR, t?.localizedMessage ?: "Unknown error")
			}
        }
    }
}
