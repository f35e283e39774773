/*
 * Carries a single required phone_number string, serialized as a JSON object with one key.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class PhoneVerificationRequestBody(
    @Json(name = "phone_number") val phoneNumber: String
)
