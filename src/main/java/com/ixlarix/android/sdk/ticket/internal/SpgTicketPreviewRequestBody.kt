/*
 * Holds the request body for a ticket preview, which Moshi maps to snake_case keys.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * autoApplyCoupon is non-nullable and has no default, so reading JSON that lacks auto_apply_coupon
 * fails.
 */
@JsonClass(generateAdapter = true)
internal data class SpgTicketPreviewRequestBody(
    @Json(name = "ticket_encoded_string") val ticketEncodedString: String?,
    @Json(name = "ticket_type") val ticketType: String?,
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "auto_apply_coupon") val autoApplyCoupon: Boolean
)
