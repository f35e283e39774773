/*
 * Holds two lists of Time entries, keyed from_venue and to_venue in JSON, and moves them through
 * an Android Parcel as runs that each start with their length. writeToParcel and
 * CREATOR.createFromParcel must agree on field order and layout, because each Time is written and
 * read inline with no type tag. Both lists default to empty when absent from JSON.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ShuttleTimes(
    @Json(name = "from_venue")
    val fromVenue: List<Time> = listOf(),
    @Json(name = "to_venue")
    val toVenue: List<Time> = listOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Layout example: two fromVenue entries and an empty toVenue are written as int 2, then
        // two Time records, then int 0.
        parcel.writeInt(fromVenue.size)
        for (item in fromVenue) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(toVenue.size)
        for (item in toVenue) {
            item.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShuttleTimes> = object :
            Parcelable.Creator<ShuttleTimes> {
            override fun createFromParcel(parcel: Parcel): ShuttleTimes {
                val _fromVenue = mutableListOf<Time>()
                val _fromVenueLen = parcel.readInt()
                // Reading relies on Time.CREATOR consuming exactly the bytes that
                // Time.writeToParcel produced, because the toVenue count is read straight after
                // this loop.
                for (i in 0 until _fromVenueLen) {
                    _fromVenue.add(
                        Time.CREATOR.createFromParcel(parcel)
                    )
                }

                val _toVenue = mutableListOf<Time>()
                val _toVenueLen = parcel.readInt()
                for (i in 0 until _toVenueLen) {
                    _toVenue.add(
                        Time.CREATOR.createFromParcel(parcel)
                    )
                }

                return ShuttleTimes(
                    _fromVenue,
                    _toVenue
                )
            }

            override fun newArray(size: Int): Array<ShuttleTimes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
