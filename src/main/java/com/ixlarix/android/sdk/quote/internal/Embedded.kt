/*
 * Carries the resources embedded in a quote response: a location, an optional event and venue, a
 * list of streets and optional street parking. JSON keys carry the pw: prefix, and Android
 * components pass the object between them as a Parcelable. Parceling is written by hand.
 * writeToParcel and EmbeddedCreator.createFromParcel must walk the fields in the same order with
 * the same markers, or every later field is misread.
 */
package com.ixlarix.android.sdk.quote.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.internal.AutoJson
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.createDefaultLocation
import com.ixlarix.android.sdk.quote.recommendations.StreetParking
import com.ixlarix.android.sdk.quote.street.Streets
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults let JSON omit keys: a missing location comes from createDefaultLocation and a missing
 * street list becomes empty.
 */
@AutoJson
@JsonClass(generateAdapter = true)
data class Embedded(
    @Json(name = "pw:location") val location: Location = createDefaultLocation(),
    @Json(name = "pw:event") val event: Event? = null,
    @Json(name = "pw:venue") val venue: Venue? = null,
    @Json(name = "pw:streets") val streets: List<Streets> = emptyList(),
    @Json(name = "pw:street_parking") val streetParking: StreetParking? = null
) : Parcelable {

    /**
     * @suppress
     */
    override fun describeContents(): Int = 0
    /**
     * @suppress
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        location.writeToParcel(out, flags)
        // Each nullable field is preceded by an int flag, 0 for null and 1 for present, which the
        // creator checks before reading the body.
        if (event == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            event.writeToParcel(out, flags)
        }
        if (venue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            venue.writeToParcel(out, flags)
        }
        // The list is written as its size followed by each element, so two streets give 2 and then
        // two Streets records.
        out.writeInt(streets.size)
        streets.forEach { it.writeToParcel(out, flags) }
        if (streetParking == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            streetParking.writeToParcel(out, flags)
        }
    }

    private class EmbeddedCreator : Parcelable.Creator<Embedded> {
        override fun newArray(size: Int): Array<Embedded?> = arrayOfNulls(size)
        override fun createFromParcel(source: Parcel): Embedded {
            // Reads in the exact order writeToParcel wrote: location, event flag, venue flag,
            // street count and entries, then the street parking flag.
            val location = Location.CREATOR.createFromParcel(source)
            val event = if (source.readInt() == 0) null else parcelableCreator<Event>().createFromParcel(source)
            val venue = if (source.readInt() == 0) null else Venue.CREATOR.createFromParcel(source)
            val streetsSize = source.readInt()
            val streets = mutableListOf<Streets>()
            for (i in 0 until streetsSize) {
                val streets1 = Streets.CREATOR.createFromParcel(source)
                streets.add(streets1)
            }
            val streetParking = if (source.readInt() == 0) {
                null
            } else { StreetParking.CREATOR.createFromParcel(source) }
            return Embedded(location, event, venue, streets, streetParking)
        }
    }

    /**
     * @suppress
     */
    companion object {
        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Embedded> = EmbeddedCreator()
    }
}
