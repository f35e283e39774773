/*
 * Holds a distance as whole feet and meters plus an optional walking estimate. It is written to a
 * Parcel as two ints, then a presence flag, then a double only when the estimate is present.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DistanceData(
    @Json(name = "feet") val feet: Int,
    @Json(name = "meters") val meters: Int,
    @Json(name = "walking_estimate") val walkingEstimate: Double?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(feet)
        dest.writeInt(meters)

        if (walkingEstimate == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(walkingEstimate)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DistanceData> {
            // Arguments are read left to right in the write order. For feet 10, meters 3 and no
            // estimate, the parcel holds 10, 3, 0, and no double is read.
            override fun createFromParcel(source: Parcel): DistanceData =
                DistanceData(
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() == 0) null
                    else source.readDouble()
                )

            override fun newArray(size: Int): Array<out DistanceData?> = arrayOfNulls(size)
        }
    }
}
