/*
 * Turns a failed HTTP call from Retrofit's RxJava adapter into an Error by parsing its error body
 * with Gson. Any other throwable, a missing body or a failed parse yields null.
 */
package io.belrirel.sdk.api.error

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

internal object ErrorResponseParser {

    fun getErrorResponse(throwable: Throwable): Error? {
        return if (throwable is HttpException) {
            try {
                // string() reads and closes the body, so it can be read only once per response.
                val errorJsonString = throwable.response().errorBody()?.string()
                errorJsonString?.let {
                    Gson().fromJson(
                        it,
                        ErrorResponse::class.java
                    ).error
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
        } else
            null
    }
}
