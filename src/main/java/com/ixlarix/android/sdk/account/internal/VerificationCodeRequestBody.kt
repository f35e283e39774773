/*
 * Pairs a phone number with its verification code; both are required non-null strings.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class VerificationCodeRequestBody(
    @Json(name = "phone_number")
    val phoneNumber: String,
    @Json(name = "verification_code")
    val verificationCode: String,
)
