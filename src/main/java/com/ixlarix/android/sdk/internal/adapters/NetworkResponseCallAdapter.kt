/*
 * Gives Retrofit the success body type to convert, and wraps each call in a NetworkResponseCall
 * with the error converter chosen by the factory.
 */
package com.ixlarix.android.sdk.internal.adapters

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import java.lang.reflect.Type

class NetworkResponseCallAdapter<T : Any, U : Any>(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, U>
) : CallAdapter<T, NetworkResponseCall<T, U>> {
    override fun responseType() = successType
    override fun adapt(call: Call<T>) = NetworkResponseCall(call, successType, errorConverter)
}
