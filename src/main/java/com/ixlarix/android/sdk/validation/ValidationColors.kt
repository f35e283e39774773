/*
 * Holds optional background and font color strings for a validation, both defaulting to null. They
 * are read from the JSON keys "background" and "font" and parceled as two strings in that order.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidationColors(
    @Json(name = "background") val background: String? = null,
    @Json(name = "font") val font: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ValidationColors> {
        override fun createFromParcel(parcel: Parcel): ValidationColors {
            return ValidationColors(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ValidationColors?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // readString in createFromParcel restores null for a null written here, so both fields
        // round-trip unchanged.
        parcel.writeString(background)
        parcel.writeString(font)
    }
}
