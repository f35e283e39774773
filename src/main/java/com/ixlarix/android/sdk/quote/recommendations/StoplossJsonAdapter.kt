/*
 * Converts a Stoploss to and from a JSON object with the keys coordinates, distance and radius,
 * handing each value to an adapter taken from the Moshi instance passed in. fromJson reads keys in
 * any order into nullable locals and skips unknown keys. It builds the Stoploss only after the
 * object is closed, so a JSON null or a missing key for any of the three fields throws. toJson
 * writes the same three keys in a fixed order and rejects a null Stoploss.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.quote.Distance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoplossJsonAdapter(moshi: Moshi) : JsonAdapter<Stoploss>() {

    /**
     * The index of each name is what the when branches in fromJson match on (0 coordinates, 1
     * distance, 2 radius), so reordering these names without changing the branches would swap
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("coordinates", "distance", "radius")

    /**
     * The element type is the boxed Double, so a JSON array such as [1.5, 2.0] becomes a
     * List<Double>.
     */
    private val coordinatesAdapter: JsonAdapter<List<Double>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, kotlin.Double::class.javaObjectType
        ),
        emptySet(), "coordinates"
    )
    private val distanceAdapter: JsonAdapter<Distance> =
        moshi.adapter(Distance::class.java, emptySet(), "distance")
    private val radiusAdapter: JsonAdapter<Radius> =
        moshi.adapter(Radius::class.java, emptySet(), "radius")

    override fun fromJson(reader: JsonReader): Stoploss {
        var coordinates: List<Double>? = null
        var distance: Distance? = null
        var radius: Radius? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in options.
            when (reader.selectName(options)) {
                0 -> coordinates =
                    coordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "coordinates",
                        "coordinates",
                        reader
                    )
                1 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "distance",
                    "distance",
                    reader
                )
                2 -> radius = radiusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "radius",
                    "radius",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped so that the next pass of the loop
                    // starts on a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each branch simply reassigns its
        // local.
        return Stoploss(
            coordinates = coordinates
                ?: throw Util.missingProperty("coordinates", "coordinates", reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
        )
    }

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Stoploss").append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value_: Stoploss?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("radius")
        radiusAdapter.toJson(writer, value_.radius)
        writer.endObject()

    }
}
