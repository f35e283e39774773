/*
 * Holds the places and events of one autocomplete response. It is read from JSON through its Moshi
 * adapter, with both lists defaulting to empty, and passed between Android components as a
 * Parcelable. Each list is flattened as its size followed by its elements, places before events,
 * and CREATOR reads them back in that same order.
 */
package com.ixlarix.android.sdk.autocomplete

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Autocomplete(
    @Json(name = "autocomplete") val places: List<Place> = emptyList(),
    @Json(name = "events") val events: List<com.ixlarix.android.sdk.autocomplete.AutocompleteEvent> = emptyList()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.ixlarix.android.sdk.autocomplete.Autocomplete> = object : Parcelable.Creator<com.ixlarix.android.sdk.autocomplete.Autocomplete> {
            override fun createFromParcel(parcel: Parcel): Autocomplete {
                return Autocomplete(
                    places = List(parcel.readInt()) {
                        Place.CREATOR.createFromParcel(parcel)
                    },
                    events = List(parcel.readInt()) {
                        AutocompleteEvent.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<com.ixlarix.android.sdk.autocomplete.Autocomplete>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(places.size)
            places.forEach { it.writeToParcel(this, flags) }
            writeInt(events.size)
            events.forEach { it.writeToParcel(this, flags) }
        }
    }
}
