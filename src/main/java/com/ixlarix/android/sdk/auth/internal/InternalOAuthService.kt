/*
 * Retrofit service for the OAuth endpoints: it fetches a public token, reads token info, and gets
 * a full token by refresh, password login or Google sign-in. Each result comes back in a
 * NetworkResponse with ApiError as its error type.
 */
package com.ixlarix.android.sdk.auth.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.auth.token.PublicToken
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.auth.token.TokenInfo
import com.ixlarix.android.sdk.common.ApiError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface InternalOAuthService {
    @POST("v4/oauth/public_token")
    suspend fun getPublicToken(@Body body: PublicTokenRequestBody): NetworkResponse<PublicToken, ApiError>

    @Headers("ForcePublicToken: true")
    @GET("v4/oauth/token/info")
    suspend fun getPublicTokenInfo(): NetworkResponse<TokenInfo, ApiError>

    /**
     * Refresh, login and Google sign-in all post to the same endpoint, so only the body type and
     * its serialized fields tell them apart.
     */
    @POST("v4/oauth/token")
    suspend fun refreshToken(@Body body: RefreshRequestBody): NetworkResponse<Token, ApiError>

    @POST("v4/oauth/token")
    suspend fun login(@Body body: LoginRequestBody): NetworkResponse<Token, ApiError>

    @POST("v4/oauth/token")
    suspend fun loginWithGoogle(@Body body: GoogleSignInRequestBody): NetworkResponse<Token, ApiError>

    @Headers("ForceAuthenticatedToken: true")
    @GET("v4/oauth/token/info")
    suspend fun getAuthenticatedTokenInfo(): NetworkResponse<TokenInfo, ApiError>
}
