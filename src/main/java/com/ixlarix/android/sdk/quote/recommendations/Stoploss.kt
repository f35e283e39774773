/*
 * Stoploss holds coordinates, a distance and a radius, all required, which Moshi reads from JSON
 * and which can be flattened into a Parcel. writeToParcel writes the coordinate count, each
 * double, then distance and radius, and createFromParcel reads them back in that same order.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.Distance
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Stoploss(
    @Json(name = "coordinates")
    val coordinates: List<Double>,
    @Json(name = "distance")
    val distance: Distance,
    @Json(name = "radius")
    val radius: Radius
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count lets createFromParcel build a list of that many doubles before it reads
        // distance.
        parcel.writeInt(coordinates.size)
        coordinates.forEach {
            parcel.writeDouble(it)
        }
        distance.writeToParcel(parcel, flags)
        radius.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stoploss> {
        override fun createFromParcel(parcel: Parcel): Stoploss {
            return Stoploss(
                MutableList(parcel.readInt()) { parcel.readDouble() },
                Distance.CREATOR.createFromParcel(parcel),
                Radius.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Stoploss?> {
            return arrayOfNulls(size)
        }
    }
}
