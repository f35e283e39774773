/*
 * Maps Capacity to and from a JSON object with one required string member, maximum, and passes the
 * value through a String adapter from Moshi. fromJson reads the whole object, ignoring other
 * names, and then checks that maximum was found. toJson needs a non-null Capacity and writes only
 * that member.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class CapacityJsonAdapter : JsonAdapter<Capacity> {
    private val options = JsonReader.Options.of("maximum")
    private val maximumAdapter: JsonAdapter<String>

    public constructor(moshi: Moshi) {
        maximumAdapter = moshi.adapter<String>(String::class.java, emptySet(), "maximum")
    }

    @Suppress("ConvertToStringTemplate")
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Capacity" + ")"
    }

    override fun fromJson(reader: JsonReader): Capacity {
        // Null marks not seen yet and is checked once the object has been read.
        var maximum: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    maximum = maximumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum", "maximum", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws missingProperty, so a Capacity always has a maximum.
        return Capacity(maximum ?: throw Util.missingProperty("maximum", "maximum", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Capacity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maximum")
        maximumAdapter.toJson(writer, value_.maximum)
        writer.endObject()
    }
}
