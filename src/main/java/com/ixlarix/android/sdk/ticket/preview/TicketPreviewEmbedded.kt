/*
 * Holds the embedded part of a ticket preview: a required location and a list of quotes that
 * defaults to empty when JSON omits it. It writes itself to a Parcel and reads back from one as
 * the location, then the quote count, then each quote.
 */
package com.ixlarix.android.sdk.ticket.preview

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TicketPreviewEmbedded(
    @Json(name = "pw:location")
    val location: Location,
    @Json(name = "pw:quotes")
    val quotes: List<Quote> = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        location.writeToParcel(parcel, flags)
        parcel.writeInt(quotes.size)
        for (quote in quotes) {
            quote.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TicketPreviewEmbedded> {
        override fun createFromParcel(parcel: Parcel): TicketPreviewEmbedded {
            // Location is read first because writeToParcel writes it first; with two quotes the
            // stream is location, 2, quote, quote.
            val location = Location.CREATOR.createFromParcel(parcel)
            val quoteSize = parcel.readInt()
            val quoteList: MutableList<Quote> = mutableListOf()
            for (i in 0 until quoteSize) {
                quoteList += parcelableCreator<Quote>().createFromParcel(parcel)
            }
            return TicketPreviewEmbedded(
                location = location,
                quotes = quoteList
            )
        }

        override fun newArray(size: Int): Array<TicketPreviewEmbedded?> {
            return arrayOfNulls(size)
        }
    }
}
