/*
 * Carries two permission states, notification and location, as non-null strings that map to JSON
 * keys of the same names and travel between Android components as a Parcelable, written and read
 * in that fixed order.
 */
package com.ixlarix.android.baseapp.analytics

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class PermissionsModel(
    @Json(name = "notification") val notification: String,
    @Json(name = "location") val location: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PermissionsModel> {
        override fun createFromParcel(parcel: Parcel): PermissionsModel {
            // The !! assertions throw if either parcel slot holds a null string; writeToParcel
            // never writes one, since both properties are non-null.
            return PermissionsModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PermissionsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(notification)
        out.writeString(location)
    }
}
