/*
 * Venue is a JSON model mapped by a generated Moshi adapter and is also parcelled by hand.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so the two must change together. The embedded data is parcelled through
 * VenueEmbedded's own creator.
 */
package com.ixlarix.android.sdk.venueevent

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.venueevent.internal.VenueEmbedded
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Simple model of a single [Venue].
 *
 */
@JsonClass(generateAdapter = true)
data class Venue(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "address1")
    val address1: String = "",
    @Json(name = "city")
    val city: String = "",
    @Json(name = "state")
    val state: String = "",
    @Json(name = "postal_code")
    val postalCode: String = "",
    @Json(name = "enhanced_airport")
    val isEnhancedAirport: Boolean = false,
    @Json(name = "coordinates")
    val coordinates: List<Float> = listOf(),
    @Json(name = "_embedded")
    internal val embedded: VenueEmbedded = VenueEmbedded()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Venue> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Null strings become empty,
         * and the boolean is decoded from an int.
         */
        override fun createFromParcel(parcel: Parcel) = Venue(
            parcel.readLong(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readInt() != 0,
            mutableListOf<Float>().apply {
                // The length prefix says how many floats follow. For example, 2 is followed by two
                // floats.
                val len = parcel.readInt()
                repeat(len) {
                    add(parcel.readFloat())
                }
            },
            parcelableCreator<VenueEmbedded>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Venue?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeString(name)
            writeString(address1)
            writeString(city)
            writeString(state)
            writeString(postalCode)
            writeInt(if (isEnhancedAirport) 1 else 0)
            // The size goes first so the reader knows the count. For example, [1.5, 2.0] is
            // written as 2, 1.5, 2.0.
            writeInt(coordinates.size)
            coordinates.forEach {
                writeFloat(it)
            }
            // This is written last because createFromParcel reads the embedded data last.
            embedded.writeToParcel(parcel, flags)
        }
    }

    /**
     * Read from embedded on every access rather than stored in the venue.
     */
    val upcomingEvents: List<Event> get() {
        return embedded.upcomingEvents
    }
}
