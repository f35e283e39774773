/*
 * Maps Origin to and from a JSON object with bearing, coordinates, heading and street keys. The
 * adapters are fetched from Moshi once, at construction, and one String adapter serves both
 * heading and street. fromJson accepts the keys in any order and skips unrecognised ones. It
 * throws when a key is missing or its value is null. toJson writes the four keys in declaration
 * order and throws on a null Origin.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OriginJsonAdapter(moshi: Moshi) : JsonAdapter<Origin>() {
    /**
     * selectName returns the position in this list, 0 to 3, and the when branches in fromJson
     * depend on those positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bearing",
        "coordinates",
        "heading",
        "street"
    )

    /**
     * Int::class.java resolves to the primitive int class, so Moshi supplies its built-in integer
     * adapter here.
     */
    private val bearingAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bearing")

    private val coordinatesAdapter: JsonAdapter<List<Double>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(),
            "coordinates")

    /**
     * The "heading" argument only names the property for Moshi's lookup; the same adapter also
     * reads and writes street.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "heading")

    override fun fromJson(reader: JsonReader): Origin {
        var _reader: JsonReader = reader

        // These nullable locals act as seen-flags: null after the loop means the key never
        // appeared, because a JSON null value already throws inside the loop.
        var bearing: Int? = null
        var coordinates: List<Double>? = null
        var heading: String? = null
        var street: String? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> bearing = bearingAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("bearing", "bearing",
                        _reader)
                1 -> coordinates = coordinatesAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("coordinates",
                        "coordinates", _reader)
                2 -> heading = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("heading", "heading",
                        _reader)
                3 -> street = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("street", "street", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        // For input {"bearing":90,"street":"Main"}, the loop ends with coordinates still null, so
        // construction throws a missing-property error for coordinates before heading is checked.
        _reader.endObject()
        return Origin(
            bearing = bearing ?: throw Util.missingProperty("bearing", "bearing", _reader),
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", _reader),
            heading = heading ?: throw Util.missingProperty("heading", "heading", _reader),
            street = street ?: throw Util.missingProperty("street", "street", _reader)
        )
    }

    override fun toString(): String {
        // Capacity 28 is 21 characters for "GeneratedJsonAdapter(", 6 for "Origin", and 1 for the
        // closing parenthesis.
        return buildString(capacity = 28) {
            append("GeneratedJsonAdapter(").append("Origin").append(')')
        }
    }

    /**
     * A null Origin must go through a nullSafe() wrapper; otherwise this throws
     * NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value_: Origin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bearing")
        bearingAdapter.toJson(writer, value_.bearing)
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("heading")
        stringAdapter.toJson(writer, value_.heading)
        // Street reuses the same String adapter as heading, so any change to that adapter affects
        // both keys.
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.endObject()
    }

}
