/*
 * Holds a radius in both feet and meters. It is parsed from JSON through a generated Moshi adapter
 * and passed between Android components as a Parcelable made of two ints.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Radius(
    @Json(name = "feet") val feet: Int,
    @Json(name = "meters") val meters: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Feet is written before meters, and createFromParcel reads the values back in that same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(feet)
        dest.writeInt(meters)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Radius> = RadiusCreator()
    }

    private class RadiusCreator : Parcelable.Creator<Radius> {
        override fun createFromParcel(parcel: Parcel) = Radius(
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Radius>(size)
    }
}
