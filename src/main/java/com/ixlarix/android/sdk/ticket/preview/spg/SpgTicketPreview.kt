/*
 * Represents a previewed ticket parsed from JSON. The nested location, booking and receipt are
 * kept in an internal embedded object and exposed as top-level properties that read through to it.
 */
package com.ixlarix.android.sdk.ticket.preview.spg

import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.common.Warning
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize @JsonClass(generateAdapter = true)
data class SpgTicketPreview internal constructor(
    @Json(name = "ticket_start_time") val ticketStartTime: String,
    @Json(name = "on_site_ticket_id") val onSiteTicketId: String,
    @Json(name = "warnings") val warnings: List<Warning> = listOf(),
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "_embedded") internal val embedded: SpgEmbedded
) : Parcelable {

    /**
     * Each accessor reads the embedded object on every call, so location is never null while
     * booking and receipt may be.
     */
    val location: Location
        get() = embedded.location

    val booking: Booking?
        get() = embedded.booking

    val receipt: Receipt?
        get() = embedded.receipt
}
