/*
 * Pairs an optional routed and an optional straight_line distance from JSON, and parcels them by
 * hand as two flag-prefixed DistanceData entries.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Distance(
    @Json(name = "routed") val routed: DistanceData?,
    @Json(name = "straight_line") val straightLine: DistanceData?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (routed == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            routed.writeToParcel(dest, flags)
        }
        if (straightLine == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            straightLine.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Distance> {
            // Reads routed, then straightLine, matching writeToParcel's order. A 0 flag means null
            // and no data follows it, so routed null with straightLine set reads as 0, 1, then
            // straightLine's DistanceData fields.
            override fun createFromParcel(source: Parcel): Distance =
                Distance(
                    if (source.readInt() == 0) null
                    else DistanceData.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null
                    else DistanceData.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int): Array<out Distance?> = arrayOfNulls(size)
        }
    }
}
