/*
 * Turns Retrofit responses into NetworkResponse values and maps their success bodies to other
 * types.
 */
package com.ixlarix.android.sdk.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.EmptyResponse
import com.squareup.moshi.JsonDataException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Type

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T : Any> Response<T>.toSuccess(type: Type): NetworkResponse.Success<T> {
    // A null body is accepted only when the caller expects EmptyResponse, which is then built in
    // its place; any other type throws JsonDataException.
    val body = when {
        body() != null -> requireNotNull(body())
        type == EmptyResponse::class.java -> EmptyResponse() as T
        else -> throw JsonDataException("Wrong type ($type) argument for null response")
    }
    return NetworkResponse.Success(body = body, headers = headers())
}

@Suppress("UNCHECKED_CAST")
internal fun <T, U> Response<T>.toServerError(
    errorConverter: Converter<ResponseBody, U>
): NetworkResponse<T, U> {
    // If the error body is missing or the converter fails on it, the parsed error is null, while
    // the HttpException still carries the status.
    val error: U? = try {
        errorBody()?.let { errorConverter.convert(it) }
    } catch (e: Exception) {
        null
    }

    return NetworkResponse.ServerError(HttpException(this), error)
}

internal fun <T, E, M : Any> NetworkResponse<out T, out E>.map(
    mapper: (T) -> M
): NetworkResponse<M, E> {
    // Only a success body goes through mapper; both error cases keep their contents and only
    // change their type.
    return when (this) {
        is NetworkResponse.Success -> NetworkResponse.Success(mapper(body), headers)
        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
        is NetworkResponse.ServerError -> NetworkResponse.ServerError<E>(error, body)
    }
}
