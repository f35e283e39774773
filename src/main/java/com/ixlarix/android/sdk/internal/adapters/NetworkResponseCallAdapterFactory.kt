/*
 * Chooses NetworkResponseCallAdapter only for service methods declared as Call<NetworkResponse<S,
 * E>>. Returning null for any other return type lets Retrofit try its other adapter factories.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.ixlarix.android.sdk.NetworkResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class NetworkResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call with no type argument throws IllegalArgumentException here instead of being
        // skipped.
        require(returnType is ParameterizedType) { "Call return type must be parameterized as Call<SuccessBody>" }
        val responseType = getParameterUpperBound(0, returnType)

        if (NetworkResponse::class.java != getRawType(responseType)) {
            return null
        }

        require(responseType is ParameterizedType) { "NetworkResponse must be parameterized as NetworkResponse<SuccessBody, ErrorBody>" }
        val successBodyType = getParameterUpperBound(0, responseType)

        // The error body converter comes from the registered converter factories for E, starting
        // from the first because skipPast is null.
        val errorBodyConverter = retrofit.nextResponseBodyConverter<Any>(
            null, getParameterUpperBound(1, responseType), annotations
        )

        // For Call<NetworkResponse<S, E>>, S becomes the success type and the converter reads E.
        return NetworkResponseCallAdapter<Any, Any>(successBodyType, errorBodyConverter)
    }}
