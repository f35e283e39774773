/*
 * Describes one event suggested by autocomplete, read from JSON with its venue nested under
 * _embedded and passed between Android components as a Parcelable. writeToParcel and CREATOR must
 * keep the same field order: id, name, start time, end time, then the embedded object written by
 * its own writeToParcel.
 */
package com.ixlarix.android.sdk.autocomplete

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.autocomplete.internal.AutoCompleteEmbedded
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AutocompleteEvent(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "_embedded") internal val embedded: AutoCompleteEmbedded
) : Parcelable {

    /**
     * Exposes the venue from the internal embedded wrapper, so code outside the module reaches the
     * venue without that wrapper.
     */
    val venue: AutocompleteVenue get() = embedded.venue

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.ixlarix.android.sdk.autocomplete.AutocompleteEvent> = object : Parcelable.Creator<com.ixlarix.android.sdk.autocomplete.AutocompleteEvent> {

            override fun createFromParcel(parcel: Parcel): AutocompleteEvent {
                // Each !! assumes a non-null string was stored, which holds because writeToParcel
                // writes these non-null properties in this order.
                return AutocompleteEvent(
                    id = parcel.readLong(),
                    name = parcel.readString()!!,
                    startTime = parcel.readString()!!,
                    endTime = parcel.readString()!!,
                    embedded = AutoCompleteEmbedded.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<com.ixlarix.android.sdk.autocomplete.AutocompleteEvent>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(id)
            writeString(name)
            writeString(startTime)
            writeString(endTime)
            embedded.writeToParcel(this, flags)
        }
    }
}
