/*
 * Request body carrying only the email sent to the recoveries endpoint.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class ForgotPasswordRequestBody(
    @Json(name = "email") val email: String
)
