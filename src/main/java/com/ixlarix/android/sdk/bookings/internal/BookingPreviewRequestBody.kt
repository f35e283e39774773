/*
 * Carries the request body fields, mapping each property to its snake_case JSON key; the two
 * optional fields default to null, which its adapter relies on when keys are absent.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingPreviewRequestBody(
    @Json(name = "quote_id") val purchaseOptionId: String,
    @Json(name = "auto_apply_coupon") val autoApplyCoupon: Boolean,
    @Json(name = "coupon_code") val couponCode: String? = null,
    @Json(name = "add_on_ids") @StringIdsListQualifier val addOnOptionIds: List<String>? = null
)
