/*
 * Reads and writes VenueEmbedded through Moshi, using the same scheme as the Venue adapter for its
 * single defaulted field. fromJson reads pw:upcoming_events through a List<Event> adapter and
 * records its presence in bit 0 of a mask. When the key is present it calls the constructor
 * directly; when it is absent it invokes the cached synthetic defaults constructor so the declared
 * empty-list default applies. toJson always writes the key.
 */
package com.ixlarix.android.sdk.venueevent.internal

import com.ixlarix.android.sdk.venueevent.Event
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("duplicate", "RedundantVisibilityModifier", "LongLine")
internal class VenueEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VenueEmbedded>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("pw:upcoming_events")

    private val upcomingEventsAdapter: JsonAdapter<List<Event>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Event::class.java),
        emptySet(), "upcomingEvents"
    )

    @Volatile
    private var constructorRef: Constructor<VenueEmbedded>? = null

    override fun fromJson(reader: JsonReader): VenueEmbedded {
        // Stays null when the key is absent. The null reaches the defaults constructor only with
        // bit 0 still set, so emptyList() replaces it.
        var upcomingEvents: List<Event>? = null
        // Bit 0 is cleared once the defaulted parameter was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for pw:upcoming_events throws instead of defaulting to
                    // an empty list.
                    upcomingEvents = upcomingEventsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "upcomingEvents", "pw:upcoming_events", reader
                        )
                    mask0 = mask0 and -0x2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x2 is ~1, meaning the key was read at least once. If it was absent, mask0 is still -1
        // and the else branch runs.
        return if (mask0 == -0x2) {
            // All parameters with defaults are set, invoke the constructor directly
            VenueEmbedded(
                upcomingEvents = upcomingEvents as List<Event>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VenueEmbedded> =
                this.constructorRef ?: VenueEmbedded::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Cached so later parses that lack the key skip the reflective lookup.
                    this.constructorRef = it
                }
            localConstructor.newInstance(upcomingEvents, mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VenueEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:upcoming_events")
        // An empty list is written as an empty array, not omitted.
        upcomingEventsAdapter.toJson(writer, value_.upcomingEvents)
        writer.endObject()
    }

    override fun toString(): String {
        // 13 is the length of VenueEmbedded, giving an exact capacity of 35.
        return buildString(21 + 13 + 1) {
            append("GeneratedJsonAdapter(")
            append("VenueEmbedded")
            append(')')
        }
    }
}
