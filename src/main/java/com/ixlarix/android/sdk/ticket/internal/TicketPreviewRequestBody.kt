/*
 * Preview request body whose couponCode defaults to null when coupon_code is absent from the JSON.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class TicketPreviewRequestBody(
    @Json(name = "location_id") val locationId: String?,
    @Json(name = "coupon_code") val couponCode: String? = null,
    @Json(name = "type") val type: String?,
    @Json(name = "auto_apply_coupon") val autoApplyCoupon: Boolean
)
