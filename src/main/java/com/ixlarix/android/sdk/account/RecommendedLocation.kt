/*
 * Holds one suggested location with its start and end strings, read from JSON through Moshi and
 * passed between Android components as a Parcelable. The location itself lives in the embedded
 * object, which the location getter unwraps. Parceling writes the two strings first and then the
 * embedded object, so createFromParcel must read them back in that same order.
 */
package com.ixlarix.android.sdk.account

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.account.internal.RecommendedLocationEmbedded
import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * A suggested [Location] for a user to be within a date range.
 */
@JsonClass(generateAdapter = true)
data class RecommendedLocation(
    /**
     * The date the recommendation begins.
     */
    @Json(name = "start_time") val startTime: String,
    /**
     * The date the recommendation expires.
     */
    @Json(name = "end_time") val endTime: String,
    @Json(name = "_embedded") internal val embedded: RecommendedLocationEmbedded
) : Parcelable {

    /**
     * The suggested [Location].
     */
    val location: Location get() = embedded.location

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the contract with createFromParcel, so a new field needs its write and
     * its read at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        embedded.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<RecommendedLocation> {
        override fun createFromParcel(parcel: Parcel): RecommendedLocation {
            // Both strings are written non-null, so the !! fails only on a parcel that
            // writeToParcel did not produce.
            return RecommendedLocation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<RecommendedLocationEmbedded>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RecommendedLocation?> {
            return arrayOfNulls(size)
        }
    }
}
