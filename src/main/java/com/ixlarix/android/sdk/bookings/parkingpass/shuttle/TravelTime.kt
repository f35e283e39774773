/*
 * Holds a maximum and a minimum shuttle travel time as integers, each 0 when absent from JSON, and
 * parcels them as two ints. CREATOR reads them back by position, so writeToParcel must keep
 * writing maximum before minimum.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TravelTime(
    @Json(name = "maximum") val maximum: Int = 0,
    @Json(name = "minimum") val minimum: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maximum)
        parcel.writeInt(minimum)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TravelTime> {
            override fun createFromParcel(input: Parcel) =
                TravelTime(
                    input.readInt(),
                    input.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<TravelTime>(size)
        }
    }
}
