/*
 * Contract for storing bearer and refresh tokens with their expiry, alongside a current and an
 * observable logged-in state.
 */
package com.ixlarix.android.sdk.auth

import kotlinx.coroutines.flow.StateFlow

interface AuthenticatedTokenManager {
    val bearerToken: String?
    val refreshToken: String?
    val expirationInSeconds: Long?
    val isLoggedIn: Boolean

    val isLoggedInFlow: StateFlow<Boolean>

    fun update(bearerToken: String, refreshToken: String, expirationInSeconds: Long)

    fun clear()
}
