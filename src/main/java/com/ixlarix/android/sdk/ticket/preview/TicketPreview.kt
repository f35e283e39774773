/*
 * Holds a ticket preview read from JSON: warnings, an optional coupon code and an embedded block
 * that carries the location and quotes. It also flattens itself into an Android Parcel by hand,
 * writing fields in a fixed order that createFromParcel must read back in the same order.
 */
package com.ixlarix.android.sdk.ticket.preview

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.Warning
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TicketPreview(
    @Json(name = "warnings")
    val warnings: List<Warning> = emptyList(),
    @Json(name = "coupon_code")
    val couponCode: String?,
    @Json(name = "_embedded")
    internal val embedded: TicketPreviewEmbedded
) : Parcelable {

    /**
     * Delegates to the embedded block, so callers reach location and quotes without touching the
     * internal embedded field.
     */
    val location: Location get() = embedded.location

    val quotes: List<Quote> get() = embedded.quotes

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many warnings follow; an empty list writes
        // only 0.
        parcel.writeInt(warnings.size)
        for (warning in warnings) {
            warning.writeToParcel(parcel, flags)
        }
        parcel.writeString(couponCode)
        embedded.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<TicketPreview> {
        override fun createFromParcel(parcel: Parcel): TicketPreview {
            val size = parcel.readInt()
            val warningList: MutableList<Warning> = mutableListOf()
            for (i in 0 until size) {
                warningList += parcelableCreator<Warning>().createFromParcel(parcel)
            }
            // Named arguments run in the order written, so readString runs after the warnings loop
            // and before the embedded block, matching writeToParcel.
            return TicketPreview(
                warnings = warningList,
                couponCode = parcel.readString(),
                embedded = TicketPreviewEmbedded.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TicketPreview?> {
            return arrayOfNulls(size)
        }
    }
}
