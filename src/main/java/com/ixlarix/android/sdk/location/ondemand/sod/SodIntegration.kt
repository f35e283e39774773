/*
 * Holds an enabled flag, an optional ConfigData and a Validation. Each has a default, so Moshi's
 * generated adapter can fill in keys missing from the JSON. Fields are parcelled in a fixed order,
 * with nested objects written inline, and createFromParcel reads them back in that order.
 */
package com.ixlarix.android.sdk.location.ondemand.sod

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.ondemand.Validation
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SodIntegration(
    @Json(name = "enabled")
    val enabled: Boolean = false,

    @Json(name = "config_data")
    val configData: ConfigData? = null,

    @Json(name = "validation")
    val validation: Validation = Validation()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as an int. Reading treats any nonzero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        // A 0 or 1 marker tells the reader whether ConfigData fields follow. For null, only the 0
        // is written.
        if (configData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            configData.writeToParcel(parcel, flags)
        }
        validation.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SodIntegration> {
        override fun createFromParcel(parcel: Parcel): SodIntegration {
            return SodIntegration(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ConfigData.CREATOR.createFromParcel(parcel),
                Validation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SodIntegration?> {
            return arrayOfNulls(size)
        }
    }
}
