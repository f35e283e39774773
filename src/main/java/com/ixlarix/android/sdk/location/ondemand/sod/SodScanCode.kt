/*
 * Holds one scan code format string, which Moshi maps from the JSON key "format". It can be passed
 * between Android components as a Parcelable, and the parcel holds just that single string.
 */
package com.ixlarix.android.sdk.location.ondemand.sod

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SodScanCode(
    @Json(name = "format")
    val format: String
) : Parcelable {
    /**
     * The non-null assertion makes a parcel with a null string here throw rather than build an
     * instance.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(format)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SodScanCode> {
        override fun createFromParcel(parcel: Parcel): SodScanCode {
            return SodScanCode(parcel)
        }

        override fun newArray(size: Int): Array<SodScanCode?> {
            return arrayOfNulls(size)
        }
    }
}
