/*
 * Reads and writes TrackingProperty as a JSON object with a name key and a value key, both
 * required strings. fromJson skips unknown keys and rejects a JSON null for either key as soon as
 * it is read. After the object closes, it rejects a key that never appeared. toJson writes both
 * keys and refuses a null object.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [TrackingProperty]
 */
class TrackingPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingProperty>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): TrackingProperty {
        var name: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 and 1 follow the order in options, and -1 is an unmatched name that
            // selectName left unconsumed.
            when (reader.selectName(this.options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                            "value", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A duplicate key simply overwrites the earlier value; only a missing key is reported
        // here, using the Kotlin name value__ and the JSON key value.
        return TrackingProperty(
                name ?: throw Util.missingProperty("name", "name", reader),
                value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrackingProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TrackingProperty" + ")"
    }
}
