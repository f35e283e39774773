/*
 * Maps Attribute to and from a JSON object whose only member is the string segment_id, and passes
 * the value through a String adapter from Moshi. fromJson skips unknown names and builds the
 * object only after the whole object has been consumed. toJson rejects a null Attribute and writes
 * the single member.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class AttributeJsonAdapter : JsonAdapter<Attribute> {
    private val options = JsonReader.Options.of("segment_id")
    private val segmentIdAdapter: JsonAdapter<String>

    public constructor(moshi: Moshi) {
        segmentIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "segmentId")
    }

    @Suppress("ConvertToStringTemplate")
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Attribute" + ")"
    }

    override fun fromJson(reader: JsonReader): Attribute {
        // Starts null so that an absent key can be told apart after the loop.
        var segmentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segment_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If segment_id never appeared, missingProperty is thrown; with duplicate keys the last
        // value is kept.
        return Attribute(segmentId ?: throw Util.missingProperty("segmentId", "segment_id", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Attribute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segment_id")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.endObject()
    }
}
