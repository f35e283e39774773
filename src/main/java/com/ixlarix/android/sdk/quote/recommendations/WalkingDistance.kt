/*
 * Holds an optional routed DistanceData, parsed from the JSON "routed" key, and lets it be passed
 * through an Android Parcel. A leading int flag records whether the value is present.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.DistanceData
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class WalkingDistance(
    @Json(name = "routed") val routed: DistanceData?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 0 for an absent routed value, or 1 followed by the DistanceData fields.
     * createFromParcel must read back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(routed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            routed.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<WalkingDistance> = object : Parcelable.Creator<WalkingDistance> {
            // The flag read here must match the one written by writeToParcel; reading a flag of 1
            // hands the rest of the parcel to DistanceData's creator.
            override fun createFromParcel(source: Parcel) = WalkingDistance(
                    if(source.readInt() == 0) null else DistanceData.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<WalkingDistance?> = arrayOfNulls(size)
        }
    }
}
