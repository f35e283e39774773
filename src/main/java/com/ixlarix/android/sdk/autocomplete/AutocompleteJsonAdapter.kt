/*
 * Reads and writes an Autocomplete as a JSON object whose autocomplete array holds places and
 * whose events array holds events. fromJson records in a bit mask which arrays appeared, so a
 * missing array falls back to the class's default value instead of failing. When both arrays are
 * present the primary constructor is used. Otherwise a defaults constructor is looked up by
 * reflection once and kept in constructorRef.
 */
package com.ixlarix.android.sdk.autocomplete

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Autocomplete].
 */
internal class AutocompleteJsonAdapter(moshi: Moshi) : JsonAdapter<com.ixlarix.android.sdk.autocomplete.Autocomplete>() {
    @Volatile
    private var constructorRef: Constructor<Autocomplete>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("autocomplete", "events")
    /**
     * newParameterizedType builds the List<Place> type, so Moshi resolves a list adapter that
     * reads each element as a Place.
     */
    private val placesAdapter: JsonAdapter<List<Place>> = moshi.adapter(Types.newParameterizedType(List::class.java, Place::class.java), emptySet(), "places")
    private val eventsAdapter: JsonAdapter<List<AutocompleteEvent>> = moshi.adapter(Types.newParameterizedType(List::class.java, AutocompleteEvent::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): Autocomplete {
        reader.beginObject()

        // Each cleared bit marks a defaulted property that was present in the JSON.
        var mask0 = -1
        var places: List<Place>? = null
        var events: List<AutocompleteEvent>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    places = placesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("places", "autocomplete", reader)
                    // Bit 0 is places and bit 1 is events, matching their parameter positions. A
                    // JSON null throws before the bit is cleared.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    events = eventsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("events", "events", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // With both bits cleared, mask0 is -1 and not 3, which is -4. Both locals then hold the
        // non-null lists assigned in the loop, so the casts hold.
        if (mask0 == -4) {
            return Autocomplete(
                places = places as List<Place>,
                events = events as List<AutocompleteEvent>
            )
        }
        // Some defaulted properties were absent: use the synthetic defaults constructor.
        val localConstructor: Constructor<Autocomplete> = this.constructorRef
            ?: Autocomplete::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: JSON with only events leaves mask0 at -1 and not 2, which is -3. Bit 0 is still
        // set, so the null passed for places is replaced by its empty-list default, while events
        // keeps the parsed list.
        return localConstructor.newInstance(places, events, mask0, null)
    }

    override fun toString(): String = "GeneratedJsonAdapter(Autocomplete)"

    override fun toJson(writer: JsonWriter, value_: Autocomplete?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("autocomplete")
        placesAdapter.toJson(writer, value_.places)

        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)

        writer.endObject()
    }
}
