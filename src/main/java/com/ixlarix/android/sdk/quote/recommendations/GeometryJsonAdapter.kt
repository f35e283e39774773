/*
 * Converts Geometry to and from a JSON object with the keys "coordinates" and "type". Each value
 * goes through an adapter obtained once from the Moshi instance passed to the constructor.
 * fromJson collects both values in any key order and skips unknown keys. It builds the Geometry
 * only after the object ends, and it fails if a key was missing or its value was null. toJson
 * always writes both keys in a fixed order and rejects a null Geometry.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GeometryJsonAdapter(moshi: Moshi) : JsonAdapter<Geometry>() {
    /**
     * Positions in this list are the indexes selectName returns in fromJson: 0 for coordinates, 1
     * for type, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "coordinates",
        "type"
    )

    /**
     * The element type is boxed Double because a List cannot hold primitive doubles.
     */
    private val coordinatesAdapter: JsonAdapter<List<List<Double>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
            Double::class.javaObjectType)), emptySet(), "coordinates")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): Geometry {
        var _reader: JsonReader = reader

        var coordinates: List<List<Double>>? = null
        var type: String? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // A present key with a JSON null value fails here at once, unlike a missing key,
                // which fails after the loop; a repeated key keeps its later value.
                0 -> coordinates = coordinatesAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("coordinates",
                        "coordinates", _reader)
                1 -> type = typeAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("type", "type", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        // Both fields are checked only after the whole object is consumed, so a missing key is
        // reported with the reader at the object's end.
        _reader.endObject()
        return Geometry(
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", _reader),
            type = type ?: throw Util.missingProperty("type", "type", _reader)
        )
    }

    override fun toString(): String {
        // Capacity 30 is exactly the built length: 21 characters for "GeneratedJsonAdapter(", 8
        // for "Geometry", and 1 for the parenthesis.
        return buildString(capacity = 30) {
            append("GeneratedJsonAdapter(").append("Geometry").append(')')
        }
    }

    /**
     * Writing null through this adapter throws; a nullSafe() wrapper is needed to turn null into
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

}
