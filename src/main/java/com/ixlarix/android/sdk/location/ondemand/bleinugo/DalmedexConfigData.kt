/*
 * Wraps optional device information read from the "device_info" key and parcels it with a presence
 * flag. writeToParcel writes 0 for null, or 1 followed by the DalmedexDeviceInfo record. The
 * creator reads that flag first and calls the nested creator only when the record is present.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class DalmedexConfigData(
    @Json(name = "device_info") val deviceInfo: DalmedexDeviceInfo?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The 0/1 flag lets createFromParcel decide whether an DalmedexDeviceInfo record follows.
            if (deviceInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                deviceInfo.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalmedexConfigData> = DalmedexConfigDataCreator()
    }

    private class DalmedexConfigDataCreator : Parcelable.Creator<DalmedexConfigData> {
        override fun createFromParcel(parcel: Parcel) = with (parcel) {
            // Any nonzero flag counts as present. Calling the nested creator without this check
            // would misread the following parcel data whenever the writer stored null.
            DalmedexConfigData(if (readInt() != 0) {
                DalmedexDeviceInfo.CREATOR.createFromParcel(parcel)
            } else null)
        }

        override fun newArray(size: Int): Array<DalmedexConfigData?> = arrayOfNulls(size)
    }
}
