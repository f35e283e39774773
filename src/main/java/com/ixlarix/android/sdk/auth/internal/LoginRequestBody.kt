/*
 * Moshi body for the password login call in InternalOAuthService.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestBody(
    @Json(name = "client_id")
    val clientId: String = "",
    @Json(name = "customer_email")
    val email: String,
    @Json(name = "customer_password")
    val password: String
) {
    /**
     * These properties sit outside the constructor, so they start at their defaults and the
     * adapter overwrites them after construction.
     */
    @Json(name = "grant_type")
    internal var grantType = "password"

    @Json(name = "scope")
    internal var scope = "mobile"
}
