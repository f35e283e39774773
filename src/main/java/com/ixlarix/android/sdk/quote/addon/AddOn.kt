/*
 * Holds whether an add-on must be chosen plus its options, mapped to JSON by Moshi and written to
 * a Parcel by hand as an int flag, then the option count, then each option.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Whether an add-on has to be chosen, together with the [Option]s it offers.
 */
@JsonClass(generateAdapter = true)
data class AddOn(
    @Json(name = "required") val isRequired: Boolean = false,
    @Json(name = "options") val options: List<Option> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // 1 stands for true; AddOnCreator treats any nonzero int as true.
        out.writeInt(if (isRequired) 1 else 0)
        out.writeInt(options.size)
        options.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddOn> = AddOnCreator()
    }
}
