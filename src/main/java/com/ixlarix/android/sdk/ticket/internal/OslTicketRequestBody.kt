/*
 * Holds the request body for an osl ticket, which Moshi converts with
 * OslTicketRequestBodyJsonAdapter using the snake_case keys named in each @Json annotation.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only addOnIds and type have defaults, so the adapter tracks only those two keys to decide when a
 * default applies.
 */
@JsonClass(generateAdapter = true)
internal data class OslTicketRequestBody(
    @Json(name = "location_id") val locationId: String?,
    @Json(name = "quote_ids") @StringIdsListQualifier val quoteIds: List<String>?,
    @Json(name = "scheduled_end_quote_id") val scheduledEndQuoteId: String?,
    @Json(name = "vehicle_id") val vehicleId: Long?,
    @Json(name = "saved_payment_token") val savedPaymentToken: String?,
    @StringIdsListQualifier @Json(name = "add_on_ids") val addOnIds: List<String>? = null,
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "type") val type: String? = "osl",
)
