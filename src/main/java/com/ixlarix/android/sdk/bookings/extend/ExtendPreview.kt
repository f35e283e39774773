/*
 * Holds the extension options for a booking, a list of suggested options plus an optional
 * requested one, and moves them between JSON and Android parcels. Moshi maps the two fields by
 * their JSON names, while writeToParcel and CREATOR keep a hand-written parcel layout that each
 * must follow in the same order.
 */
package com.ixlarix.android.sdk.bookings.extend

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ExtendPreview(
    @Json(name = "suggested")
    val suggested: List<ExtendPreviewOption> = emptyList(),
    @Json(name = "requested")
    val requested: ExtendPreviewOption?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many options to read; two suggestions
        // and a request give 2, option, option, 1, option.
        parcel.writeInt(suggested.size)
        suggested.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A 0 or 1 flag marks whether an option follows, so the reader can tell an absent request
        // from the start of one.
        if (requested ==  null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            requested.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtendPreview> {
            override fun createFromParcel(parcel: Parcel): ExtendPreview {
                val size = parcel.readInt()
                val suggestedOptions = ArrayList<ExtendPreviewOption>(size)
                (0 until size).forEach {
                    suggestedOptions.add(ExtendPreviewOption.CREATOR.createFromParcel(parcel))
                }
                // Any nonzero flag counts as present; these reads must mirror writeToParcel's
                // order exactly, or every later field is read from the wrong place.
                val hasRequestedOption = if (parcel.readInt() == 0) false else true
                var requested: ExtendPreviewOption? = null
                if (hasRequestedOption) {
                    requested = ExtendPreviewOption.CREATOR.createFromParcel(parcel)
                }
                return ExtendPreview(suggestedOptions, requested)
            }

            override fun newArray(size: Int): Array<ExtendPreview?> = arrayOfNulls(size)

        }
    }
}
