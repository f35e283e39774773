/*
 * Refreshes stored credentials in two steps. The public token is renewed first, when it has
 * expired or is rejected with a 401. The authenticated token is then cleared on a 401, or
 * refreshed when a refresh token exists. storeToken turns a Token into an absolute expiration for
 * the manager.
 */
package com.ixlarix.android.sdk.internal

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.auth.token.TokenInfo
import com.ixlarix.android.sdk.common.ApiError

internal suspend fun refreshToken() {
    val publicTokenManager = Arrive.configuration.publicTokenManager

    val authenticatedTokenManager = Arrive.configuration.authenticatedTokenManager
    val oAuthService = Arrive.oAuthService

    if (publicTokenManager.isTokenExpired) {
        oAuthService.getPublicToken()
    } else {
        val response = oAuthService.getPublicTokenInfo()
        // Only a 401 server error counts here, so a network error leaves the current public token
        // in place.
        if (response.isUnauthorized()) {
            oAuthService.getPublicToken()
        }
    }

    val refreshToken = authenticatedTokenManager.refreshToken

    if (!authenticatedTokenManager.isLoggedIn) {
        // User is not logged in, no need to refresh
        return
    }

    // Check if Token is still Valid
    val response = oAuthService.getAuthenticatedTokenInfo()
    if (response.isUnauthorized()) {
        authenticatedTokenManager.clear()
    } else if (!refreshToken.isNullOrBlank()) {
        oAuthService.refreshToken(refreshToken)
    }
}

@Suppress("NOTHING_TO_INLINE")
private inline fun NetworkResponse<TokenInfo, ApiError>.isUnauthorized(): Boolean =
    this is NetworkResponse.ServerError && this.error.code() == 401

@Suppress("NOTHING_TO_INLINE")
internal inline fun AuthenticatedTokenManager.storeToken(token: Token) {
    // The expiration is creation time plus lifetime: createdAt 1000 and expiresIn 3600 store 4600.
    // A null refresh token is stored as an empty string.
    val expiration = token.createdAt + token.expiresIn
    val refreshToken = token.refreshToken ?: ""
    this.update(bearerToken = token.bearerToken, refreshToken = refreshToken, expirationInSeconds = expiration)
}
