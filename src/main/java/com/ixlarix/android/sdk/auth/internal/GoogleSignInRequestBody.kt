/*
 * Request body for Google sign-in, serialized with snake_case JSON keys. Grant type and scope are
 * body properties rather than constructor parameters, so they start at their defaults and can only
 * be overwritten after construction.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleSignInRequestBody(
    @Json(name = ("client_id")) val clientId: String,
    @Json(name = ("google_id_token")) val googleIdToken: String,
    @Json(name = ("customer_email")) val customerEmail: String,
    @Json(name = ("first_name")) val firstName: String,
    @Json(name = ("last_name")) val lastName: String
) {
    @Json(name = ("grant_type")) @Suppress("LetterCasing") internal var grantType: String = "password"
    @Json(name = ("scope")) internal var scope: String = "mobile"
}
