/*
 * Request body for posting a review, which Moshi serializes to snake_case JSON keys for
 * createReview.
 */
package com.ixlarix.android.sdk.location.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * bookingId and rating must always be supplied, while authorizationCode and comment default to
 * null and may be left out.
 */
@JsonClass(generateAdapter = true)
data class CreateReviewRequestBody(
    @Json(name = "booking_id")
    val bookingId: Long,
    @Json(name = "authorization_code")
    val authorizationCode: String? = null,
    @Json(name = "rating")
    val rating: Int,
    @Json(name = "comment")
    val comment: String? = null
)
