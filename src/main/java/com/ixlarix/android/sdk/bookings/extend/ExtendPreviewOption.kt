/*
 * Pairs a booking Preview with its Quote as one extension option, parsed from JSON through Moshi
 * and written to parcels by hand, preview first and then quote.
 */
package com.ixlarix.android.sdk.bookings.extend

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.Preview
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ExtendPreviewOption(
    @Json(name = "preview")
    val preview: Preview,
    @Json(name = "quote")
    val quote: Quote,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the parcel layout that CREATOR reads back.
        preview.writeToParcel(parcel, flags)
        quote.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtendPreviewOption> {
            override fun createFromParcel(parcel: Parcel): ExtendPreviewOption {
                // Reads preview before quote to match writeToParcel; Quote's creator is obtained
                // through parcelableCreator instead of a CREATOR field.
                return ExtendPreviewOption(Preview.CREATOR.createFromParcel(parcel),
                        parcelableCreator<Quote>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ExtendPreviewOption?> = arrayOfNulls(size)

        }
    }
}
