package com.ixlarix.android.sdk

import okhttp3.Headers
import retrofit2.HttpException

/**
 * T is the success body type and U the parsed error body type. Nothing fills the unused side, so
 * each case fits any pair.
 */
sealed class NetworkResponse<out T, out U> {

    /**
     * T : Any, so a success always carries a non-null body; headers may be null.
     */
    data class Success<T : Any>(val body: T, val headers: Headers? = null): NetworkResponse<T, Nothing>()

    /**
     * The HTTP response represents an error condition (e.g. for a 4xx or 500 response status.)
     */
    data class ServerError<U>(val error: HttpException, val body: U? = null) : NetworkResponse<Nothing, U>()

    /**
     * The request failed. This generally indicates a network or connection problem.
     */
    data class NetworkError(val error: Throwable): NetworkResponse<Nothing, Nothing>()

}
