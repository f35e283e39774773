/*
 * Models one validation step, an instruction text paired with an Icon. It is read from the JSON
 * keys "instructions" and "icon", and parceled as the text followed by the icon's own parcel data.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Step(
    @Json(name = "instructions") val instructions: String,
    @Json(name = "icon") val icon: Icon
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            // Must read in writeToParcel's order, string then icon; the !! throws if the string
            // slot holds null.
            return Step(parcel.readString()!!, Icon.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instructions)
        icon.writeToParcel(parcel, flags)
    }
}
