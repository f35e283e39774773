/*
 * Builds OAuth request bodies and sends them through InternalOAuthService, returning each
 * NetworkResponse unchanged. The stored clientId goes into the public-token, login and Google
 * bodies but not into the refresh body. None of the methods shown writes to the token managers, so
 * saving any returned token is up to the caller.
 */
package com.ixlarix.android.sdk.auth

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.auth.internal.GoogleSignInRequestBody
import com.ixlarix.android.sdk.auth.internal.InternalOAuthService
import com.ixlarix.android.sdk.auth.internal.LoginRequestBody
import com.ixlarix.android.sdk.auth.internal.PublicTokenRequestBody
import com.ixlarix.android.sdk.auth.internal.RefreshRequestBody
import com.ixlarix.android.sdk.auth.token.PublicToken
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.auth.token.TokenInfo
import com.ixlarix.android.sdk.common.ApiError

class OAuthService(
    private val internalOAuthService: InternalOAuthService,
    private val clientId: String,
    private val publicTokenManager: PublicTokenManager,
    private val authenticatedTokenManager: AuthenticatedTokenManager
) {

    suspend fun getPublicToken(): NetworkResponse<PublicToken, ApiError> {
        val body = PublicTokenRequestBody(clientId = clientId)
        return internalOAuthService.getPublicToken(body)
    }

    suspend fun login(email: String, password: String): NetworkResponse<Token, ApiError> {
        val body = LoginRequestBody(
            clientId = clientId,
            email = email,
            password = password
        )
        return internalOAuthService.login(body)
    }

    suspend fun refreshToken(refreshToken: String): NetworkResponse<Token, ApiError> {
        val body = RefreshRequestBody(refreshToken = refreshToken)
        return internalOAuthService.refreshToken(body)
    }

    suspend fun loginWithGoogle(
        googleIdToken : String,
        customerEmail: String,
        firstName: String,
        lastName: String
    ): NetworkResponse<Token, ApiError> {
        // The arguments are positional, so their order must match the GoogleSignInRequestBody
        // constructor: client id, Google id token, email, first name, last name. Grant type and
        // scope keep the body's defaults.
        val body = GoogleSignInRequestBody(
            clientId,googleIdToken,customerEmail,firstName,lastName
        )
        return internalOAuthService.loginWithGoogle(body)
    }

    /**
     * These two calls send no body, and because they are internal, only code in the same module
     * can call them.
     */
    internal suspend fun getPublicTokenInfo(): NetworkResponse<TokenInfo, ApiError> {
        return internalOAuthService.getPublicTokenInfo()
    }

    internal suspend fun getAuthenticatedTokenInfo(): NetworkResponse<TokenInfo, ApiError> {
        return internalOAuthService.getAuthenticatedTokenInfo()
    }
}
