/*
 * Adds default and Authorization headers to OkHttp request builders. Callers mark a request by
 * setting ForcePublicToken or ForceAuthenticatedToken to "true". addAuthorizationHeader reads
 * these markers, picks a token through resolveBearerHeader and then strips the markers.
 */
package com.ixlarix.android.sdk.internal

import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.PublicTokenManager
import okhttp3.Request
import java.util.Locale

@Suppress("NOTHING_TO_INLINE")
internal inline fun Request.Builder.addDefaultHeaders(userAgent: String): Request.Builder {
    // The default locale string is lowercased, so en_US becomes en_us.
    val locale = Locale.getDefault().toString().lowercase(Locale.US)
    return header("User-Agent", userAgent)
        .header("response-json", "true")
        .header("Accept", "application/json")
        .header("X-Language-Locale", locale)
}

/**
 * Reading a header this way builds the request, so the builder must already have a URL.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun Request.Builder.isPublicTokenForced(): Boolean =
    build().header("ForcePublicToken") == "true"

@Suppress("NOTHING_TO_INLINE")
internal inline fun Request.Builder.isAuthenticatedTokenForced(): Boolean =
    build().header("ForceAuthenticatedToken") == "true"

@Suppress("NOTHING_TO_INLINE")
internal inline fun Request.Builder.addAuthorizationHeader(
    authenticatedTokenManager: AuthenticatedTokenManager,
    publicTokenManager: PublicTokenManager
): Request.Builder {
    resolveBearerHeader(
        isAuthenticatedTokenForced(),
        isPublicTokenForced(),
        authenticatedTokenManager,
        publicTokenManager
    )?.let { token ->
        header("Authorization", token)
    }
    // The markers are removed only after they are read, so they are never sent; if no token is
    // resolved, any existing Authorization header stays as it was.
    removeHeader("ForcePublicToken")
    removeHeader("ForceAuthenticatedToken")
    return this
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun resolveBearerHeader(
    forceAuthenticated: Boolean,
    forcePublic: Boolean,
    authenticatedTokenManager: AuthenticatedTokenManager,
    publicTokenManager: PublicTokenManager
): String? =
    when {
        // The order sets the priority: a forced authenticated token, then a forced public one,
        // then a logged-in user, then an unexpired public token. Otherwise null is returned and no
        // header is added.
        forceAuthenticated -> {
            authenticatedTokenManager.toBearerHeader()
        }
        forcePublic -> {
            publicTokenManager.toBearerHeader()
        }
        authenticatedTokenManager.isLoggedIn -> {
            authenticatedTokenManager.toBearerHeader()
        }
        !publicTokenManager.isTokenExpired -> {
            publicTokenManager.toBearerHeader()
        }
        else -> {
            null
        }
    }

/**
 * A null token still gives "Bearer " with nothing after it.
 */
internal fun AuthenticatedTokenManager.toBearerHeader(): String =
    "Bearer ${this.bearerToken ?: ""}"

internal fun PublicTokenManager.toBearerHeader(): String =
    "Bearer ${this.bearerToken ?: ""}"
