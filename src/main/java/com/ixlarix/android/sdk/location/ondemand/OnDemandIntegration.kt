/*
 * Holds an enabled flag and a Validation, read from JSON keys of the same names and defaulted when
 * absent. For parceling it writes them as an int followed by the Validation's own data.
 */
package com.ixlarix.android.sdk.location.ondemand

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class OnDemandIntegration(
    @Json(name = "enabled") val enabled: Boolean = false,
    @Json(name = "validation") val validation: Validation = Validation()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        validation.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OnDemandIntegration> {
        override fun createFromParcel(parcel: Parcel): OnDemandIntegration {
            // Reads in the same order writeToParcel wrote, and any nonzero int counts as enabled.
            return OnDemandIntegration(parcel.readInt() != 0, Validation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<OnDemandIntegration?> {
            return arrayOfNulls(size)
        }
    }
}
