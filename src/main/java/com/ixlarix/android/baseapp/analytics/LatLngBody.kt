/*
 * Holds a latitude and longitude pair that maps to the JSON keys "lat" and "lng" and can be passed
 * between Android components as a Parcelable, stored in the parcel as two doubles.
 */
package com.ixlarix.android.baseapp.analytics

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class LatLngBody(
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lng") val longitude: Double
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LatLngBody> {
        override fun createFromParcel(parcel: Parcel): LatLngBody {
            // Kotlin evaluates arguments left to right, so the first double read becomes latitude,
            // matching the order writeToParcel writes them.
            return LatLngBody(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LatLngBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }
}
