/*
 * Holds whether a license plate is required and implements Parcelable by hand, storing the flag as
 * a single int so that writeToParcel and CREATOR must agree on that one value.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Holds information regarding Validation specifics
 *
 * @property isLicensePlateRequired Whether a license plate is required
 *
 */
@JsonClass(generateAdapter = true)
public data class Validation(
    @Json(name = "require_license_plate") val isLicensePlateRequired: Boolean = false
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Encodes true as 1 and false as 0, the only value written.
            writeInt(if (isLicensePlateRequired) 1 else 0)
        }
    }

    /**
     * An object to unparcel the parcelled version of itself
     */
    public companion object {

        @JvmField
        @Suppress("unused")
        public val CREATOR: Parcelable.Creator<Validation> = object : Parcelable.Creator<Validation> {
            override fun createFromParcel(source: Parcel): Validation {
                // Any nonzero int reads back as true, so 1 gives true and 0 gives false.
                val licensePlate = source.readInt() != 0
                return Validation(licensePlate)
            }

            override fun newArray(size: Int): Array<out Validation?> {
                // Every slot starts as null for the framework to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
