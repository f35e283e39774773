/*
 * Adds the default headers, using the given user agent, and an authorization header derived from
 * the two token managers to every outgoing OkHttp request. It then passes the rebuilt request down
 * the chain.
 */
package com.ixlarix.android.sdk.auth

import com.ixlarix.android.sdk.internal.addAuthorizationHeader
import com.ixlarix.android.sdk.internal.addDefaultHeaders
import okhttp3.Interceptor
import okhttp3.Response

internal class TokenInterceptor(
    private val userAgent: String,
    private val publicTokenManager: PublicTokenManager,
    private val authenticatedTokenManager: AuthenticatedTokenManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().newBuilder().addDefaultHeaders(userAgent).addAuthorizationHeader(
            authenticatedTokenManager = authenticatedTokenManager,
            publicTokenManager = publicTokenManager
        ).build().let(chain::proceed)
    }
}
