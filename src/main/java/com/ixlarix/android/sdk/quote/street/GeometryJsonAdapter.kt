/*
 * Converts Geometry to and from a JSON object with "type" and "coordinates" keys, handing each
 * value to an adapter that Moshi builds once, at construction. fromJson records in a bit mask
 * which keys appeared. When both did, it uses the plain constructor; otherwise it uses a
 * reflective constructor that fills the missing ones with the class defaults. toJson always writes
 * both keys.
 */
package com.ixlarix.android.sdk.quote.street

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class GeometryJsonAdapter(moshi: Moshi) : JsonAdapter<Geometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "coordinates")

    private val typeAdapter: JsonAdapter<GeometryType> =
        moshi.adapter(GeometryType::class.java, emptySet(), "type")

    private val latLongAdapter: JsonAdapter<List<List<Double>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)),
            emptySet(), "latLong")

    @Volatile
    private var constructor: Constructor<Geometry>? = null

    override fun fromJson(reader: JsonReader): Geometry {
        var type: GeometryType? = null
        var latLong: List<List<Double>>? = null
        // A set bit means the matching parameter is still missing (bit 0 for type, bit 1 for
        // latLong), and reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    latLong = latLongAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("latLong", "coordinates", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly.
        return if (mask0 == 0xfffffffc.toInt()) {
            Geometry(
                type = type as GeometryType,
                latLong = latLong as List<List<Double>>
            )
        } else {
            // The reflective constructor takes the mask after the arguments and applies the
            // declared default for each parameter whose bit is still set, so a missing
            // "coordinates" key yields an empty list. The constructor is looked up on first use
            // and kept in the volatile field for later calls.
            val localConstructor: Constructor<Geometry> =
                this.constructor ?: Geometry::class.java.getDeclaredConstructor(GeometryType::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructor = it }
            localConstructor.newInstance(type, latLong, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("coordinates")
        latLongAdapter.toJson(writer, value_.latLong)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) { 
        append("GeneratedJsonAdapter(").append("Geometry").append(')') 
    }
}
