/*
 * Describes an amenity by name, key and description, with flags for whether it is enabled and
 * visible. Moshi reads it from JSON, and it is passed as a Parcelable. All five properties are
 * non-null and have no defaults.
 */
package com.ixlarix.android.sdk.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Amenity(
    @Json(name = "name")
    val name: String,
    @Json(name = "key")
    val key: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "enabled")
    val isEnabled: Boolean,
    @Json(name = "visible")
    val isVisible: Boolean
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the three strings and then both flags as 0 or 1 ints. CREATOR must read them back in
     * exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(name)
        writeString(key)
        writeString(description)
        writeInt(if (isEnabled) 1 else 0)
        writeInt(if (isVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Amenity> = object : Parcelable.Creator<Amenity> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // The !! calls throw if the parcel holds a null string where a field is required.
                Amenity(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Amenity>(size)
        }
    }

}
