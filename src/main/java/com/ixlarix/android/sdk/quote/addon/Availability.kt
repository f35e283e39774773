/*
 * Wraps one AvailabilityStatus, read from JSON through the adapter selected by the qualifier. It
 * is stored in a Parcel as the enum constant's name, which AvailabilityCreator turns back into a
 * constant with valueOf, so that name must still exist in AvailabilityStatus when it is read.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.internal.adapters.AvailabilityStatusQualifier
import com.ixlarix.android.sdk.quote.AvailabilityStatus
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Availability(
    @Json(name = "status")
    @AvailabilityStatusQualifier
    val status: AvailabilityStatus
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Availability> = AvailabilityCreator()
    }
}
