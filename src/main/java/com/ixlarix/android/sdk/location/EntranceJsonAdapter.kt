/*
 * A Moshi adapter that reads and writes an Entrance as a JSON object with a single coordinates
 * array. Reading matches key names against the prebuilt options and parses the array with a
 * list-of-Float adapter obtained from Moshi. Any other keys are skipped, and reading fails if
 * coordinates is absent or null. Writing emits the same single field.
 */
package com.ixlarix.android.sdk.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Default JSON Adapter for Entrance
 */
@Suppress("unused")
@OptIn(kotlin.ExperimentalStdlibApi::class)
internal class EntranceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Entrance>() {
    /**
     * selectName returns 0 for coordinates and -1 for any name not in these options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

    /**
     * Float::class.javaObjectType requests boxed Float elements, which a List type argument needs.
     */
    private val coordinatesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(),
            "coordinates")

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Entrance").append(')') }

    override fun fromJson(reader: JsonReader): Entrance {
        var coordinates: List<Float>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears twice, the later value overwrites the earlier one. An
                // explicit JSON null throws instead of being kept.
                0 -> coordinates = coordinatesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("coordinates", "coordinates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Entrance(
            coordinates = coordinates ?:
                throw Util.missingProperty("coordinates", "coordinates", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Entrance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }
}
