/*
 * Contract for storing a public bearer token and its expiry.
 */
package com.ixlarix.android.sdk.auth

interface PublicTokenManager {
    val bearerToken: String?
    val expirationInSeconds: Long?
    val isTokenExpired: Boolean
        get() = expirationInSeconds?.let {
            (System.currentTimeMillis() / 1000) > it
        } ?: true

    fun update(bearerToken: String, expirationInSeconds: Long)

    fun clear()
}
