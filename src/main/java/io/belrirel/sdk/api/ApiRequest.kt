/*
 * Lazily builds one Retrofit implementation of ApiInterface, with an RxJava 2 call adapter so
 * session calls return Completable, and reuses it for every later call.
 */
package io.belrirel.sdk.api

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object ApiRequest {

    private var apiInterface: ApiInterface? = null

    internal var BASE_URL = ""

    private fun configureHttpClient(): OkHttpClient {
        val client = OkHttpClient()
        return client.newBuilder()
            .build()
    }

    internal fun api(): ApiInterface {
        // BASE_URL is read only on this first build. Changing it after the first api() call does
        // not affect the kept interface.
        apiInterface = apiInterface ?: Retrofit.Builder()
            .client(configureHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(BASE_URL)
            .build()
            .create(ApiInterface::class.java)

        return apiInterface ?: throw UninitializedPropertyAccessException("lateinit property apiInterface has not been initialized")
    }
}
