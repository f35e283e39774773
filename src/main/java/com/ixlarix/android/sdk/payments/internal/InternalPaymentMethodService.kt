/*
 * Declares the payment-method and business-profile HTTP endpoints as Retrofit suspend functions.
 * Each call returns a NetworkResponse that carries either the parsed body or an ApiError. The
 * request bodies are the tokenized-create and update classes, serialised by their JSON adapters.
 */
package com.ixlarix.android.sdk.payments.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile
import com.ixlarix.android.sdk.payments.paymentmethod.PaymentMethod
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface InternalPaymentMethodService {
    /**
     * The zoom query parameter is fixed in the path string, so callers cannot change it.
     */
    @GET("v4/accounts/me/payment_methods?zoom=pw:business_profiles")
    suspend fun getPaymentMethods(): NetworkResponse<List<PaymentMethod>, ApiError>

    /**
     * The body carries the nonce, the label and the default flag, and the response is parsed as
     * the created PaymentMethod.
     */
    @POST("v4/accounts/me/payment_methods")
    suspend fun createPaymentMethod(@Body body: CreateTokenizedPaymentMethodRequestBody):
            NetworkResponse<PaymentMethod, ApiError>

    @POST("v4/business_profiles/")
    suspend fun createBusinessProfile(@Body body: CreateTokenizedBusinessProfileRequestBody):
            NetworkResponse<BusinessProfile, ApiError>

    /**
     * The id is substituted into the path, and the same fixed zoom parameter as the GET is sent.
     */
    @PUT("v4/accounts/me/payment_methods/{id}?zoom=pw:business_profiles")
    suspend fun updatePaymentMethod(
        @Path("id") paymentMethodId: String,
        @Body body: UpdatePaymentMethodRequestBody
    ): NetworkResponse<PaymentMethod, ApiError>

    /**
     * A successful delete is parsed as EmptyResponse, so callers check only success or ApiError.
     */
    @DELETE("v4/accounts/me/payment_methods/{id}")
    suspend fun deletePaymentMethod(
        @Path("id") paymentMethodId: String
    ): NetworkResponse<EmptyResponse, ApiError>

    /**
     * The business profile id fills the path segment, and the response type is PaymentMethod.
     */
    @PUT("v4/business_profiles/{id}?zoom=pw:business_profiles")
    suspend fun updateBusinessProfile(
        @Path("id") businessProfileId: String,
        @Body body: UpdateBusinessProfileRequestBody
    ): NetworkResponse<PaymentMethod, ApiError>
}
