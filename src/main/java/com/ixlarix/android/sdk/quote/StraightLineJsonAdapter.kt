/*
 * Converts StraightLine to and from a JSON object whose "meters" and "feet" keys are both required
 * integers. One shared Int adapter reads and writes both values. fromJson accepts the keys in any
 * order and ignores unknown keys.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StraightLineJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StraightLine>() {
    private val options: JsonReader.Options = JsonReader.Options.of("meters", "feet")

    /**
     * The primitive Int class gives an adapter that rejects JSON null, and it serves both fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "meters")

    override fun fromJson(reader: JsonReader): StraightLine {
        var meters: Int? = null
        var feet: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for meters or feet throws immediately, with the key named in
                // the error.
                0 -> meters = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meters",
                    "meters", reader)
                1 -> feet = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feet", "feet",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked for absence separately, so {"meters": 5} throws a missing-property
        // error naming feet.
        return StraightLine(
            meters = meters ?: throw Util.missingProperty("meters", "meters", reader),
            feet = feet ?: throw Util.missingProperty("feet", "feet", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StraightLine?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meters")
        intAdapter.toJson(writer, value_.meters)
        writer.name("feet")
        intAdapter.toJson(writer, value_.feet)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("StraightLine").append(')')
    }
}
