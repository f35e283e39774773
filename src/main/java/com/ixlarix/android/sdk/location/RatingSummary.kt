/*
 * Holds an average rating and a rating count, both defaulting to zero. It is read from JSON by a
 * generated Moshi adapter and passed between Android components as a Parcelable.
 */
package com.ixlarix.android.sdk.location

import android.os.Parcel
import android.os.Parcelable
import com.serjltt.moshi.adapters.FallbackOnNull
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatingSummary(
    @Json(name = "average_rating")
    @FallbackOnNull(fallbackFloat = 0f)
    val averageRating: Float = 0f,
    @Json(name = "rating_count")
    val ratingCount: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the float first and then the int. createFromParcel reads them back in the same order,
     * so reordering or adding a field means changing both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(averageRating)
        parcel.writeInt(ratingCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingSummary> = object : Parcelable.Creator<RatingSummary> {
            override fun createFromParcel(parcel: Parcel): RatingSummary {
                return RatingSummary(parcel.readFloat(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<RatingSummary?> {
                return arrayOfNulls(size)
            }
        }
    }
}
