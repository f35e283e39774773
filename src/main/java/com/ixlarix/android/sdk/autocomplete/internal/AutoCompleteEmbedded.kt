/*
 * Wraps the single venue that JSON carries under the key "pw:venue" and makes it Parcelable by
 * passing all parcel work to the venue's own format, so the wrapper writes nothing of its own.
 */
package com.ixlarix.android.sdk.autocomplete.internal

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.autocomplete.AutocompleteVenue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for the embedded field on autocomplete items.
 */
@JsonClass(generateAdapter = true)
class AutoCompleteEmbedded(
    @Json(name = "pw:venue")
    val venue: AutocompleteVenue
) : Parcelable {
    /**
     * Only the venue's fields are written, and createFromParcel below reads them back through
     * AutocompleteVenue.CREATOR, so the two sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = venue.writeToParcel(dest, flags)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoCompleteEmbedded> = AutoCompleteEmbeddedCreator()
    }
}

private class AutoCompleteEmbeddedCreator : Parcelable.Creator<AutoCompleteEmbedded> {
    override fun createFromParcel(parcel: Parcel) =
        AutoCompleteEmbedded(
            AutocompleteVenue.CREATOR.createFromParcel(parcel))
    override fun newArray(size: Int) = arrayOfNulls<AutoCompleteEmbedded>(size)
}
