/*
 * Builds Retrofit service proxies over OkHttp, always registering the RxJava2 call adapter first.
 * One overload assembles its own client from timeouts and interceptors and defaults to Gson
 * conversion. The other reuses a client the caller built and adds no converter unless given one.
 * In both, extra adapters and converters are added in list order, and create returns the proxy for
 * the given interface.
 */
package com.talvevan.base.service

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object AppHttpFactory {

    /**
     * Both timeouts default to 120 seconds. Interceptors are added as application interceptors and
     * run in the order listed.
     */
    fun <S> create(
        serviceClass: Class<S>,
        baseUrl: String,
        interceptors: List<Interceptor>? = null,
        callAdapterFactories: List<CallAdapter.Factory>? = null,
        converterFactories: List<Converter.Factory> = listOf(GsonConverterFactory.create()),
        readTimeout: Long = 120L,
        readTimeoutUnit: TimeUnit = TimeUnit.SECONDS,
        connectTimeOut: Long = 120L,
        connectTimeOutUnit: TimeUnit = TimeUnit.SECONDS
    ): S {
        val client = OkHttpClient.Builder()
        client.readTimeout(readTimeout, readTimeoutUnit)
        client.connectTimeout(connectTimeOut, connectTimeOutUnit)
        interceptors?.let {
            if(it.isNotEmpty()) it.forEach { interceptor ->
                client.addInterceptor(interceptor)
            }
        }
        // Retrofit consults call adapter factories in the order added, so the RxJava2 factory gets
        // first pick over any passed in. baseUrl throws if the URL's path lacks a trailing slash.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        callAdapterFactories?.let {
            if (it.isNotEmpty()) it.forEach { adapterFactory ->
                builder.addCallAdapterFactory(adapterFactory)
            }
        }
        if (converterFactories.isNotEmpty()) converterFactories.forEach {
            builder.addConverterFactory(it)
        }
        builder.client(client.build())
        return builder.build().create(serviceClass)
    }

    /**
     * With converterFactories left null, only Retrofit's built-in converters remain, so other body
     * types need a factory passed in.
     */
    fun <S> create(
        serviceClass: Class<S>,
        baseUrl: String,
        client: OkHttpClient,
        callAdapterFactories: List<CallAdapter.Factory>? = null,
        converterFactories: List<Converter.Factory>? = null
    ): S {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        callAdapterFactories?.let {
            if (it.isNotEmpty()) it.forEach { adapterFactory ->
                builder.addCallAdapterFactory(adapterFactory)
            }
        }
        converterFactories?.let {
            if (it.isNotEmpty()) it.forEach { converterFactory ->
                builder.addConverterFactory(converterFactory)
            }
        }
        builder.client(client)
        return builder.build().create(serviceClass)
    }
}
