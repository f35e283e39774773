/*
 * Retrofit converter factory that stores tokens as they are parsed. For PublicToken or Token
 * return types, it asks Retrofit for the next converter after itself, which does the parsing, and
 * wraps that converter in the matching storing converter. Other types get null, so Retrofit keeps
 * searching later factories. This factory only sees token types if it is registered before the
 * factory that parses them.
 */
package com.ixlarix.android.sdk.internal.converters

import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.PublicTokenManager
import com.ixlarix.android.sdk.auth.token.PublicToken
import com.ixlarix.android.sdk.auth.token.Token
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Forwards any responses with type [Token] or [PublicToken] to [AuthenticatedTokenConverter] or
 * [PublicTokenConverter] respectively instead of Moshi.
 */
internal class TokenConverterFactory(
    private val publicTokenManager: PublicTokenManager,
    private val authenticatedTokenManager: AuthenticatedTokenManager
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // getRawType drops generic arguments, so the match is on the exact class; a subclass of
        // either token type falls through to null.
        return when (getRawType(type)) {
            PublicToken::class.java -> {
                PublicTokenConverter(publicTokenManager, retrofit.nextResponseBodyConverter(this, type, annotations))
            }
            Token::class.java -> {
                AuthenticatedTokenConverter(authenticatedTokenManager, retrofit.nextResponseBodyConverter(this, type, annotations))
            }
            else -> null
        }
    }
}
