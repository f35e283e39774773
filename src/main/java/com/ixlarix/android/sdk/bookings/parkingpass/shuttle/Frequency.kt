/*
 * Holds a maximum and minimum integer pair that Moshi reads and writes under the JSON keys maximum
 * and minimum, and that can also travel through an Android Parcel. Both values default to 0 when
 * they are absent from the JSON.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Frequency(
    @Json(name = "maximum")
    val maximum: Int = 0,
    @Json(name = "minimum")
    val minimum: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Order matters here, because createFromParcel reads the first int as maximum and the
        // second as minimum.
        parcel.writeInt(maximum)
        parcel.writeInt(minimum)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Frequency> = object :
            Parcelable.Creator<Frequency> {
            override fun createFromParcel(parcel: Parcel): Frequency {
                return Frequency(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Frequency?> {
                return arrayOfNulls(size)
            }
        }
    }
}
