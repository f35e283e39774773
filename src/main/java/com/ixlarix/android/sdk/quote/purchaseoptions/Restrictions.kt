/*
 * Holds one plate-capture flag that is read from the JSON key capture_plate, defaults to false
 * when absent, and is parceled as a single Int.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Restrictions on a purchase option; [capturePlate] tells whether the vehicle's plate has to be
 * captured.
 */
@JsonClass(generateAdapter = true)
data class Restrictions
    @JvmOverloads constructor(
            @Json(name = "capture_plate")
            val capturePlate: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0; createFromParcel treats any non-zero Int as true, and any added field
        // must be written and read in the same order.
        out.writeInt(if (capturePlate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Restrictions> {
        override fun createFromParcel(parcel: Parcel): Restrictions {
            return Restrictions(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Restrictions?> {
            return arrayOfNulls(size)
        }
    }

}
