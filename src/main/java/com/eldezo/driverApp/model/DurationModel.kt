/*
 * Holds the end string of a duration and carries it through Android parcels and through JSON under
 * the key end.
 */
package com.eldezo.driverApp.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class DurationModel(
    @Json(name = "end")
    val end: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DurationModel> = DurationParcelCreator()

        private class DurationParcelCreator : Parcelable.Creator<DurationModel> {
            // Reads back the one string that writeToParcel writes, so the !! throws if that slot
            // holds null.
            override fun createFromParcel(parcel: Parcel) = DurationModel(end = parcel.readString()!!)
            override fun newArray(size: Int): Array<DurationModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(end)
        }
    }
}
