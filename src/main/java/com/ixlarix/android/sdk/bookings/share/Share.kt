/*
 * Holds one share target as a pair of strings, with value defaulting to an empty string when
 * absent from JSON, and writes both to a Parcel in the order CREATOR reads them back.
 */
package com.ixlarix.android.sdk.bookings.share

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Share(
    @Json(name = "shared_over")
    val sharedOver: String,
    @Json(name = "value")
    val value: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sharedOver)
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Share> {
            // Both fields are non-null, so each read is asserted with !!; the read order must
            // match writeToParcel.
            override fun createFromParcel(parcel: Parcel): Share {
                val sharedOver = parcel.readString()
                val value = parcel.readString()
                return Share(sharedOver!!, value!!)
            }

            override fun newArray(size: Int): Array<out Share?> = arrayOfNulls(size)
        }
    }
}
