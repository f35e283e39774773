/*
 * Declares the account endpoints as Retrofit suspend calls. Each call returns a NetworkResponse
 * carrying either the decoded success body or the error body type. Request bodies are the
 * Moshi-serialized classes in this package. Calls that return an account ask for the default
 * fields plus is_phone_verified through the query string.
 */
package com.ixlarix.android.sdk.account.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.account.Account
import com.ixlarix.android.sdk.account.GateAuthorization
import com.ixlarix.android.sdk.account.RecommendedLocation
import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService
import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedServices
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.common.integration.Integration
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

internal interface InternalAccountService {
    @POST("v4/accounts?fields=:default,is_phone_verified")
    suspend fun createAccount(@Body body: CreateAccountRequestBody): NetworkResponse<Account, ApiError>

    @GET("v4/accounts/me?fields=:default,is_phone_verified")
    suspend fun getAccount(): NetworkResponse<Account, ApiError>

    @PATCH("v4/accounts/me?fields=:default,is_phone_verified")
    suspend fun updateAccount(@Body body: UpdateAccountRequestBody): NetworkResponse<Account, ApiError>

    /**
     * Shares its URL with sendPhoneVerification; only the body and response types tell the two
     * requests apart, and this one answers with the updated Account.
     */
    @POST("v4/accounts/me/phone_verification?fields=:default,is_phone_verified")
    suspend fun submitPhoneVerificationCode(@Body body: VerificationCodeRequestBody): NetworkResponse<Account, ApiError>

    @POST("v4/accounts/me/phone_verification?fields=:default,is_phone_verified")
    suspend fun sendPhoneVerification(@Body body: PhoneVerificationRequestBody): NetworkResponse<EmptyResponse, ApiError>

    /**
     * zoom embeds each recommendation's location, and the fields list picks which location
     * attributes come back.
     */
    @GET("v4/accounts/me/recommendations?zoom=pw:location&fields=:default,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun getRecommendedLocations(): NetworkResponse<List<RecommendedLocation>, ApiError>

    /**
     * The body's default integration_types string applies when the caller builds it without
     * arguments.
     */
    @POST("v4/accounts/me/integration_tokens")
    suspend fun getIntegrationTokens(@Body request: IntegrationTypesRequestBody): NetworkResponse<List<Integration>, ApiError>

    /**
     * Unlike the other calls, failures also decode into GateAuthorization rather than ApiError.
     */
    @POST("v4/accounts/me/gate_technologies/ble_dalmedex")
    suspend fun openDalmedexGate(@Body request: OpenDalmedexGateRequestBody): NetworkResponse<GateAuthorization, GateAuthorization>

    /**
     * Entry and exit payloads go to the same URL and differ only by body type.
     */
    @POST("/v4/accounts/me/gate_technologies/ble_vend")
    suspend fun submitBleVendEntryPayload(@Body request: BleVendEntryRequestBody): NetworkResponse<EmptyResponse, ApiError>

    @POST("/v4/accounts/me/gate_technologies/ble_vend")
    suspend fun submitBleVendExitPayload(@Body request: BleVendExitRequestBody): NetworkResponse<EmptyResponse, ApiError>

    @POST("v4/accounts/recoveries")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequestBody): NetworkResponse<EmptyResponse, ApiError>

    /**
     * A successful reset returns a Token rather than the account.
     */
    @POST("v4/accounts/reset_password")
    suspend fun resetPassword(@Body body: InternalResetPasswordRequestBody): NetworkResponse<Token, ApiError>

    /**
     * Sends no request body; a success returns the AuthorizedService record.
     */
    @POST("internal/v1/expensify/users")
    suspend fun linkExpensify(): NetworkResponse<AuthorizedService, ApiError>

    @DELETE("internal/v1/expensify/users")
    suspend fun unlinkExpensify(): NetworkResponse<EmptyResponse, ApiError>

    /**
     * Same account URL as getAccount, but with authorized_services zoomed in and decoded as
     * AuthorizedServices.
     */
    @GET("v4/accounts/me?fields=:default,is_phone_verified&zoom=pw:authorized_services")
    suspend fun getAuthorizedServices(): NetworkResponse<AuthorizedServices, ApiError>
}
