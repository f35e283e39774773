/*
 * Holds the objects nested under a ticket preview's embedded section: a required location and an
 * optional booking and receipt, parcelable and mapped from prefixed JSON keys.
 */
package com.ixlarix.android.sdk.ticket.preview.spg

import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize @JsonClass(generateAdapter = true)
data class SpgEmbedded(
    @Json(name = "pw:location") val location: Location,
    @Json(name = "pw:booking") val booking: Booking?,
    @Json(name = "pw:receipt") val receipt: Receipt?
) : Parcelable
