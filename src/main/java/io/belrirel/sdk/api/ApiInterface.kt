/*
 * Declares one POST call whose URL path is given per request and which completes without a body.
 */
package io.belrirel.sdk.api

import io.reactivex.Completable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ApiInterface {

    @POST("{path}")
    fun session(@Path("path") path: String, @Body body: RequestBody): Completable

}
