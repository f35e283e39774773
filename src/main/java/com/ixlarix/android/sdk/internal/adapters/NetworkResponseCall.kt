/*
 * Wraps a Retrofit call so that each async result reaches the caller as a NetworkResponse. A 2xx
 * body, a converted server error and an I/O failure all arrive through onResponse, and other
 * throwables still go to onFailure. Every other Call method is delegated to the proxy, and only
 * enqueue runs a request.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.toServerError
import com.ixlarix.android.sdk.internal.toSuccess
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type

class NetworkResponseCall<T : Any, U>(
    private val proxy: Call<T>,
    val successType: Type,
    val errorConverter: Converter<ResponseBody, U>
) : Call<NetworkResponse<T, U>> {
    /**
     * A Retrofit call runs at most once, so retries clone the proxy and keep the same success type
     * and error converter.
     */
    override fun clone() = NetworkResponseCall(proxy.clone(), successType, errorConverter)

    override fun request() = proxy.request()

    override fun isExecuted()= proxy.isExecuted

    override fun cancel() = proxy.cancel()

    override fun isCanceled() = proxy.isCanceled

    override fun enqueue(callback: Callback<NetworkResponse<T, U>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful covers status codes 200 to 299.
                if (response.isSuccessful) {
                    try {
                        val success = response.toSuccess(successType)
                        callback.onResponse(this@NetworkResponseCall, Response.success(success))
                    }
                    catch (e: Exception) {
                        callback.onFailure(this@NetworkResponseCall, e)
                    }
                } else {
                    // A non-2xx status is still passed as a successful Retrofit response carrying
                    // the server error, so callers branch on the NetworkResponse type.
                    val serverError = response.toServerError(errorConverter)
                    callback.onResponse(this@NetworkResponseCall, Response.success(serverError))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // I/O failures are delivered as a network error response instead of a failure
                if (t is IOException) {
                    val networkError = NetworkResponse.NetworkError(t)
                    callback.onResponse(this@NetworkResponseCall, Response.success(networkError))
                } else {
                    // Throwables other than IOException are not wrapped and still reach onFailure.
                    callback.onFailure(this@NetworkResponseCall, t)
                }
            }
        })
    }

    // Synchronous execution is not supported
    override fun execute(): Response<NetworkResponse<T, U>> {
        // Callers must go through enqueue, since synchronous execution always throws here.
        throw NotImplementedError()
    }

    override fun timeout() = proxy.timeout()

}
