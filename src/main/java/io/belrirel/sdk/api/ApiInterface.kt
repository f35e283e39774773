package io.belrirel.sdk.api

import io.reactivex.Completable

import okhttp3.RequestBody

import unnamed.Body
import unnamed.HttpRoute
import unnamed.Path

internal interface ApiInterface {

    /**
     * The path fills the whole relative route, so this one method serves every session endpoint.
     */
    @HttpRoute("{path}")
    fun session(@Path("path") path: String, @Body body: RequestBody): Completable

}
