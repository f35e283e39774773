/*
 * Wraps the next Retrofit converter for Token responses. The delegate parses the body, and any
 * non-null token is stored through storeToken and then returned unchanged. A null parse result is
 * passed through without being stored.
 */
package com.ixlarix.android.sdk.internal.converters

import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.internal.storeToken
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Grabs the new [Token] from the response, and stores it in [AuthenticatedTokenManager].
 */
internal class AuthenticatedTokenConverter(
    val authenticatedTokenManager: AuthenticatedTokenManager,
    private val delegateConverter: Converter<ResponseBody, Token?>
) : Converter<ResponseBody, Token?> {
    override fun convert(value: ResponseBody): Token? {
        return delegateConverter.convert(value)?.also {
            authenticatedTokenManager.storeToken(it)
        }
    }
}
