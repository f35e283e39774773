/*
 * JSON body for a booking-extension preview; only includeSuggestions is required, while the other
 * two accept null.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class ExtendPreviewRequestBody(
    @Json(name = "include_suggestions")
    val includeSuggestions: Boolean,
    @Json(name = "authorization_code")
    val authorizationCode: String?,
    @Json(name = "end_time")
    val endTime: String?
)
