/*
 * Holds the seller, the optional venue and event, and the add-ons embedded in a parking pass.
 * Moshi parses it from pw: keys, and Android passes it between components as a Parcelable.
 * writeToParcel and the private creator must handle the fields in the same order with the same
 * markers: the seller first, then a 0/1 flag before the venue and another before the event, then
 * the add-on count followed by each add-on. For example, no venue, an event and two add-ons are
 * written as seller, 0, 1, event, 2, add-on, add-on.
 */
package com.ixlarix.android.sdk.bookings.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPassAddOn
import com.ixlarix.android.sdk.seller.Seller
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingPassEmbedded(
    @Json(name = "pw:seller") val seller: Seller,
    @Json(name = "pw:venue") val venue: Venue?,
    @Json(name = "pw:event") val event: Event?,
    @Json(name = "pw:add_ons") val addOns: List<ParkingPassAddOn> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        seller.writeToParcel(parcel, flags)
        // The flag lets createFromParcel tell a missing venue apart from one whose data follows.
        venue?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        event?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(addOns.size)
        addOns.forEach { it.writeToParcel(parcel, flags) }
    }

    private class ParkingPassEmbeddedCreator : Parcelable.Creator<ParkingPassEmbedded> {
        override fun createFromParcel(parcel: Parcel): ParkingPassEmbedded {
            val seller = Seller.CREATOR.createFromParcel(parcel)
            val venue = if (parcel.readInt() == 0) null else Venue.CREATOR.createFromParcel(parcel)
            val event = if (parcel.readInt() == 0) null else parcelableCreator<Event>().createFromParcel(parcel)
            val addOns = mutableListOf<ParkingPassAddOn>()
            // The count written by writeToParcel sets how many add-ons are read; if it were wrong,
            // every later read from the parcel would shift.
            repeat(parcel.readInt()) {
                addOns.add(ParkingPassAddOn.CREATOR.createFromParcel(parcel))
            }
            return ParkingPassEmbedded(seller, venue, event, addOns)
        }

        override fun newArray(size: Int): Array<ParkingPassEmbedded?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingPassEmbedded> = ParkingPassEmbeddedCreator()
    }
}
