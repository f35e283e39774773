/*
 * Enumerates whether parking is unknown, prohibited or allowed, and parcels each value as its
 * constant name. When reading back, valueOf must match the stored string exactly, case included,
 * against these lowercase names; a null string fails at the !! check.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ParkingRestriction : Parcelable {
    unknown,
    prohibited,
    allowed;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingRestriction> =
            object : Parcelable.Creator<ParkingRestriction> {
                override fun createFromParcel(source: Parcel): ParkingRestriction {
                    return valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<ParkingRestriction?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
