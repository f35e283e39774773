/*
 * Moshi body for the public token request, holding the client id and a scope with a fixed default.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTokenRequestBody(
    @Json(name = "client_id")
    var clientId: String
) {
    @Json(name = "scope")
    internal var scope = "mobile"
}
