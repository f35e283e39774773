/*
 * Request body pairing an email and a new password with a reset token.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class InternalResetPasswordRequestBody(
    @Json(name = "client_id") val clientId: String = "",
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "password_reset_token") val passwordResetToken: String,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy, and every
     * instance starts with "mobile".
     */
    @Json(name = "scope")
    internal var scope: String = "mobile"
}
