/*
 * Pairs a type string with a SodScanCode, read from JSON by Moshi and parcelled for Android
 * components.
 */
package com.ixlarix.android.sdk.location.ondemand.sod

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ConfigData(
    @Json(name = "type")
    val type: String,

    @Json(name = "scan_code")
    val scanCode: SodScanCode
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // The scan code's fields are written inline right after the type, with no marker. So
        // createFromParcel must call SodScanCode.CREATOR directly at this same position.
        scanCode.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigData> {
        override fun createFromParcel(parcel: Parcel): ConfigData {
            return ConfigData(
                parcel.readString()!!,
                SodScanCode.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
