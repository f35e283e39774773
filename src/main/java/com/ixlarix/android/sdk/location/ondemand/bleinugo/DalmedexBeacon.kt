/*
 * Holds a beacon's Bluetooth identifier, read from the "bluetooth_id" JSON key, and parcels it as
 * a single string.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class DalmedexBeacon(
    @Json(name = "bluetooth_id") val bluetoothId: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bluetoothId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalmedexBeacon> = DalmedexBeaconCreator()
    }

    private class DalmedexBeaconCreator : Parcelable.Creator<DalmedexBeacon> {
        /**
         * The !! turns a null string in the parcel into a NullPointerException. writeToParcel
         * always writes the non-null bluetoothId, so a parcel written by this class reads back
         * without it.
         */
        override fun createFromParcel(parcel: Parcel) = DalmedexBeacon(parcel.readString()!!)
        override fun newArray(size: Int): Array<DalmedexBeacon?> = arrayOfNulls(size)
    }
}
