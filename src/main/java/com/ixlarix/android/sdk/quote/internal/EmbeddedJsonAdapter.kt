/*
 * Converts Embedded to and from JSON with Moshi, mapping each pw:-prefixed key to a property
 * through a delegate adapter built once from the Moshi instance. fromJson records in a bit mask
 * which keys it has seen. When all five appear it calls the primary constructor. Otherwise it
 * calls, by reflection, the constructor Kotlin generates for default arguments, so absent keys
 * take the defaults declared on Embedded. toJson writes all five keys in a fixed order.
 */
package com.ixlarix.android.sdk.quote.internal

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.quote.recommendations.StreetParking
import com.ixlarix.android.sdk.quote.street.Streets
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbeddedJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<Embedded>() {
    /**
     * This key order sets the indices that selectName returns, from 0 for location to 4 for street
     * parking, so reordering it means changing the when branches to match.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "pw:location", "pw:event", "pw:venue", "pw:streets", "pw:street_parking")

    private val locationAdapter: com.squareup.moshi.JsonAdapter<Location> =
        moshi.adapter(Location::class.java, emptySet(), "location")

    private val eventAdapter: com.squareup.moshi.JsonAdapter<Event> =
        moshi.adapter(Event::class.java, emptySet(), "event")

    private val venueAdapter: com.squareup.moshi.JsonAdapter<Venue> =
        moshi.adapter(Venue::class.java, emptySet(), "venue")

    private val streetsAdapter: com.squareup.moshi.JsonAdapter<List<Streets>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java, Streets::class.java),
            emptySet(), "streets")

    private val streetParkingAdapter: com.squareup.moshi.JsonAdapter<StreetParking?> =
        moshi.adapter(StreetParking::class.java, emptySet(), "streetParking")

    /**
     * Caches the reflective default-argument constructor after its first lookup; concurrent first
     * calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Embedded>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): Embedded? {
        // Starts with every bit set; each key read clears its own bit, from bit 0 for location up
        // to bit 4 for street parking.
        var mask0 = -1
        var location: Location? = null
        var event: Event? = null
        var venue: Venue? = null
        var streets: List<Streets>? = null
        var streetParking: StreetParking? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    location = locationAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("location", "pw:location", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    event = eventAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    venue = venueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    streets = streetsAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("streets", "pw:streets", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    streetParking = streetParkingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is the mask with the low five bits cleared, meaning all five keys were
        // present. With only pw:location and pw:streets present the mask is 0xfffffff6, so the
        // reflective path runs with bits 1, 2 and 4 still set and event, venue and street parking
        // get their defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            Embedded(
                location = location!!,
                event = event,
                venue = venue,
                streets = streets!!,
                streetParking = streetParking
            )
        } else {
            // The trailing Int parameter is the defaults mask and the marker type identifies the
            // synthetic constructor; null is passed for the marker argument.
            val localConstructor: Constructor<Embedded> = constructorRef ?:
            Embedded::class.java.getDeclaredConstructor(Location::class.java,
                Event::class.java, Venue::class.java, List::class.java, StreetParking::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                location,
                event,
                venue,
                streets,
                streetParking,
                mask0,
                null
            )
        }
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Embedded").append(')')
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: Embedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pw:location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("pw:event")
        eventAdapter.toJson(writer, value_.event)
        writer.name("pw:venue")
        venueAdapter.toJson(writer, value_.venue)
        writer.name("pw:streets")
        streetsAdapter.toJson(writer, value_.streets)
        writer.name("pw:street_parking")
        streetParkingAdapter.toJson(writer, value_.streetParking)
        writer.endObject()
    }
}
