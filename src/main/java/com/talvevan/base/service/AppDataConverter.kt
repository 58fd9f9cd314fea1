/*
 * Retrofit converter factory that writes request bodies as UTF-8 JSON with Gson and reads every
 * response as an AppDataResponse of clazz, whatever type is declared. The response's data field
 * decides the outcome. Null data gives an empty success, and an array gives a result with paging.
 * An object with code gives a failure, and any other object is deserialised as the result.
 */
package com.talvevan.base.service

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.text.Charsets
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Converter
import retrofit2.Retrofit

class AppDataConverter<O>(var clazz: Class<O>) : Converter.Factory() {

	override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
		return VMSRequestBodyConverter()
	}

	override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
		return AppResponseBodyConverter(clazz)
	}

	class AppResponseBodyConverter<O>(private var clazz: Class<O>): Converter<ResponseBody, AppDataResponse<O>> {

		override fun convert(value: ResponseBody?): AppDataResponse<O> {
			if (value != null) {
				val stringBody = value.string()
				if (stringBody != null) {
					// Throws JSONException when the body is not a JSON object.
					val result: JSONObject = JSONObject(stringBody)
					if (result.isNull("data")) {
						return AppDataResponse<O>(null, 0, null, null, null)
					}
					val object1 = JSONTokener(result.optString("data")).nextValue()
					if (object1 is JSONArray) {
                        // total feeds Paging and itemCount feeds the response; both are 0 when
                        // absent.
                        val totalCount = result.optInt("total")
						val paging = Paging(totalCount)
						val itemCount = result.optInt("itemCount")
						// The whole array is handed to Gson as clazz, so clazz must be an array or
						// collection type.
						val data = Gson().fromJson<O>(object1.toString(), clazz)
						return AppDataResponse<O>(data, itemCount, null, null, paging)
					} else {
						val jsonObject = object1 as JSONObject
						if (jsonObject.has("code")) {
							val code = jsonObject.optInt("code")
							val msg = jsonObject.optString("message")
							return AppDataResponse<O>(null, 0, code, msg, null)
						}else {
							return AppDataResponse.success<O>(Gson().fromJson(jsonObject.toString(), clazz))
						}
					}
				}
			}
			// Reached only when value is null.
			throw NullPointerException("Backend return null || empty json")
		}
	}


	class VMSRequestBodyConverter: Converter<Any, RequestBody> {

		private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")

		override fun convert(value: Any?): RequestBody {
			return RequestBody.create(MEDIA_TYPE, Gson().toJson(value).toByteArray(Charsets.UTF_8))
		}
	}
}
