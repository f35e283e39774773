/*
 * Wraps the next converter for PublicToken responses and returns the parsed token unchanged.
 * Before returning, it updates PublicTokenManager with the token's bearer value and its computed
 * expiry. A null result skips the update.
 */
package com.ixlarix.android.sdk.internal.converters

import com.ixlarix.android.sdk.auth.PublicTokenManager
import com.ixlarix.android.sdk.auth.token.PublicToken
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Grabs the new [PublicToken] from the Token Response, and stores it in [PublicTokenManager].
 */
internal class PublicTokenConverter(
    private val publicTokenManager: PublicTokenManager,
    private val delegateConverter: Converter<ResponseBody, PublicToken?>
) : Converter<ResponseBody, PublicToken?> {
    override fun convert(value: ResponseBody): PublicToken? {
        return delegateConverter.convert(value)?.also { updateToken(it) }
    }

    private fun updateToken(token: PublicToken) {
        // Expiry is creation time plus lifetime: createdAt 1000 and expiresIn 3600 give 4600. The
        // sum only makes sense if both use the same unit.
        val expiration = token.createdAt + token.expiresIn
        publicTokenManager.update(token.bearerToken, expiration)
    }
}
