/*
 * Models one shuttle service time window read from JSON: string start and end times, an on-demand
 * flag and optional travel time, frequency and phone details. It is also a Parcelable so Android
 * can pass it between components. writeToParcel and CREATOR must keep the same order: two strings,
 * an int for the flag, then a presence int before each nullable nested object.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Time(
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "on_demand") val onDemand: Boolean = false,
    @Json(name = "travel_time") val travelTime: TravelTime?,
    @Json(name = "frequency") val frequency: Frequency?,
    @Json(name = "phone") val phone: Phone?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        // The flag is stored as 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (onDemand) 1 else 0)
        // A 0 marker alone means null. A 1 marker is followed by the nested object's own parcel
        // data, which CREATOR reads only after it sees the 1.
        if (travelTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            travelTime.writeToParcel(parcel, flags)
        }
        if (frequency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            frequency.writeToParcel(parcel, flags)
        }
        if (phone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            phone.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Time> {
            // Reads fields in exactly the order writeToParcel wrote them, so reordering either
            // side shifts every later read.
            override fun createFromParcel(input: Parcel) = Time(
                input.readString(),
                input.readString(),
                input.readInt() != 0,
                if (input.readInt() == 0) null else TravelTime.CREATOR.createFromParcel(input),
                if (input.readInt() == 0) null else Frequency.CREATOR.createFromParcel(input),
                if (input.readInt() == 0) null else Phone.CREATOR.createFromParcel(input)
            )

            override fun newArray(size: Int) = arrayOfNulls<Time>(size)
        }
    }
}
