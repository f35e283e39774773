/*
 * Reads and writes an AutocompleteEvent as a JSON object with id, name, start_time, end_time and
 * _embedded. fromJson scans the object once, keeps each recognised value in a nullable local,
 * skips unknown names, and only after endObject checks that all five were found. No property has a
 * default, so there is no bit mask or cached constructor, and the primary constructor is always
 * called. A JSON null for a field fails during the scan with unexpectedNull, while an absent field
 * fails afterwards with missingProperty.
 */
package com.ixlarix.android.sdk.autocomplete

import com.ixlarix.android.sdk.autocomplete.internal.AutoCompleteEmbedded
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [AutocompleteEvent].
 */
internal class AutocompleteEventJsonAdapter(moshi: Moshi) : JsonAdapter<com.ixlarix.android.sdk.autocomplete.AutocompleteEvent>() {
    /**
     * The position of each name here is the index matched by the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "start_time", "end_time", "_embedded")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "id")
    /**
     * A single String adapter is reused for name, start_time and end_time, since all three are
     * non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * The nested _embedded object is delegated to whatever adapter Moshi resolves for
     * AutoCompleteEmbedded.
     */
    private val embeddedAdapter: JsonAdapter<AutoCompleteEmbedded> = moshi.adapter(AutoCompleteEmbedded::class.java, emptySet(), "embedded")

    override fun fromJson(reader: JsonReader): AutocompleteEvent {
        reader.beginObject()

        var id: Long? = null
        var name: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var embedded: AutoCompleteEmbedded? = null

        // A name that appears twice overwrites the earlier local, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> startTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startTime", "start_time", reader)
                3 -> endTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endTime", "end_time", reader)
                4 -> embedded = embeddedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("embedded", "_embedded", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return AutocompleteEvent(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
            embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutocompleteEvent)"

    /**
     * Writes the five names in the same order as options, each through the adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value_: AutocompleteEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)

        writer.name("end_time")
        stringAdapter.toJson(writer, value_.endTime)

        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)

        writer.endObject()
    }
}
