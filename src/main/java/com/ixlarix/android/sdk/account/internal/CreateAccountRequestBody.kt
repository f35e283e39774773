/*
 * Request body for account creation in which phone_number is the only field typed nullable. All
 * other fields, including the Boolean marketing_allowed, are declared non-null.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAccountRequestBody(
    @Json(name = "email") val email: String,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "password") val password: String,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "marketing_allowed") val isMarketingAllowed: Boolean
)
