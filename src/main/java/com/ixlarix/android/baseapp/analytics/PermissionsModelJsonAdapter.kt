/*
 * Converts a PermissionsModel to and from a JSON object with the string keys "notification" and
 * "location", reading both through one String adapter taken from Moshi at construction. fromJson
 * matches names by index, ignores unknown ones, and builds the model only after the closing brace,
 * so a missing key is reported once the whole object has been read. toJson writes the two keys in
 * a fixed order.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermissionsModelJsonAdapter(moshi: Moshi) : JsonAdapter<PermissionsModel>() {
    /**
     * The order of these names sets the indices 0 and 1 that the when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notification", "location")

    /**
     * Both properties are strings, so this one adapter serves notification and location alike.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "notification")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PermissionsModel").append(')')
    }

    override fun fromJson(reader: JsonReader): PermissionsModel {
        reader.beginObject()
        var notification: String? = null
        var location: String? = null
        // A repeated key overwrites the earlier value; for
        // {"notification":"on","location":"off","x":1} the loop keeps "on" and "off" and skips
        // "x".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present name with a null value is an error.
                0 -> notification = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("notification", "notification", reader)
                1 -> location = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "location", reader)
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; the model is built only after this step.
        reader.endObject()
        // A missing name is an error.
        return PermissionsModel(
            notification = notification ?: throw Util.missingProperty("notification", "notification", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: PermissionsModel?) {
        if (model == null) {
            // A null model is refused rather than written as JSON null; the caller has to wrap the
            // adapter with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notification")
        stringAdapter.toJson(writer, model.notification)
        writer.name("location")
        stringAdapter.toJson(writer, model.location)
        writer.endObject()
    }
}
