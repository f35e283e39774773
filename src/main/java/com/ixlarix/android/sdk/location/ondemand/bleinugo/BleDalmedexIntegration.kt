/*
 * Describes a BLE integration made of an enabled flag, optional configuration data and a
 * Validation that defaults to an empty one. The values come from JSON keys, and the object is
 * passed between components as a Parcelable. The parcel layout is enabled as an int, then a 0/1
 * presence flag followed by DalmedexConfigData when present, then the Validation record.
 * createFromParcel reads them back in exactly that order.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.ondemand.Validation
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BleDalmedexIntegration(
    @Json(name = "enabled") val enabled: Boolean = false,
    @Json(name = "config_data") val configData: DalmedexConfigData? = null,
    @Json(name = "validation") val validation: Validation = Validation()
) : Parcelable {
    /**
     * This is null when either configData or its deviceInfo is null.
     */
    val deviceInfo: DalmedexDeviceInfo? get() = configData?.deviceInfo

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(if (enabled) 1 else 0)
            // A null config writes 0 with no record after it, so the reader must check the flag
            // before calling the nested creator.
            if (configData == null) writeInt(0) else {
                writeInt(1)
                configData.writeToParcel(this, flags)
            }
            validation.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleDalmedexIntegration> = BleDalmedexIntegrationCreator()
    }

    private class BleDalmedexIntegrationCreator : Parcelable.Creator<BleDalmedexIntegration> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Kotlin evaluates named arguments in the order they are written, which matches the
            // order writeToParcel used.
            BleDalmedexIntegration(
                enabled = readInt() != 0,
                configData = if (readInt() != 0) {
                    DalmedexConfigData.CREATOR.createFromParcel(parcel)
                } else null,
                validation = Validation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BleDalmedexIntegration?> {
            return arrayOfNulls(size)
        }

    }
}
