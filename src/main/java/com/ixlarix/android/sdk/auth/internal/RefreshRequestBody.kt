/*
 * Moshi body for the refresh call, pairing the refresh token with a grant type that defaults to
 * refresh_token.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequestBody(
    @Json(name = "refresh_token")
    val refreshToken: String
) {
    @Json(name = "grant_type")
    internal var grantType = "refresh_token"
}
