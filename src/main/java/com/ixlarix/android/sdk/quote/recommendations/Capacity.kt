/*
 * Holds a maximum capacity as a String and parcels it by writing and reading that one string in
 * the same position.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Model object for capacity response type
 *
 * @param maximum maximum capacity
 */
@JsonClass(generateAdapter = true)
public data class Capacity(@Json(name = "maximum") val maximum: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The only value written, so createFromParcel must read exactly one string.
        dest.writeString(maximum)
    }

    public companion object {

        @JvmField
        @Suppress("unused")
        public val CREATOR: Parcelable.Creator<Capacity> = object : Parcelable.Creator<Capacity> {
            override fun createFromParcel(parcel: Parcel): Capacity {
                return parcel.run {
                    // The !! throws NullPointerException if the parcel holds a null string here;
                    // writeToParcel writes the non-null maximum.
                    val maximum = readString()!!
                    Capacity(maximum)
                }
            }

            override fun newArray(size: Int): Array<out Capacity?> {
                // Every slot starts as null for the framework to fill.
                return arrayOfNulls(size)
            }
        }

    }
}
