/*
 * Holds a beacon ID with integer max and min values, read from JSON by a Moshi-generated adapter
 * and passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * keep the same field order: beaconId, then max, then min.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VendRange(
    @Json(name = "beacon_id")
    val beaconId: String,

    @Json(name = "max")
    val max: Int,

    @Json(name = "min")
    val min: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beaconId)
        parcel.writeInt(max)
        parcel.writeInt(min)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VendRange> {
        /**
         * Reads fields in the order they were written. A null beaconId string fails here through
         * the !!.
         */
        override fun createFromParcel(parcel: Parcel): VendRange {
            return VendRange(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<VendRange?> {
            return arrayOfNulls(size)
        }
    }
}
