/*
 * Converts AbTestModel to and from a JSON object with the keys experiment_name and option, using
 * one shared String adapter for both values. Reading loops over the keys in any order, skips
 * unknown ones, and only builds the model after the object closes. If either key is missing or
 * holds null, reading throws.
 */
package com.ixlarix.android.baseapp.abtest.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class AbTestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbTestModel>() {
    /**
     * Key positions here are the indexes that selectName returns: 0 is experiment_name and 1 is
     * option.
     */
    private val options = JsonReader.Options.of("experiment_name", "option")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): AbTestModel {
        reader.beginObject()
        var name: String? = null
        var option: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws at once. A key that is absent is
                // reported later, after the object closes.
                0 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "experiment_name", reader)
                1 -> option =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("option", "option",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each match simply overwrites the
        // local variable.
        return AbTestModel(
            name = name ?: throw Util.missingProperty("name", "experiment_name", reader),
            option = option ?: throw Util.missingProperty("option", "option", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, model: AbTestModel?) {
        // A null model is refused instead of being written as JSON null, so callers that need
        // nulls must wrap this adapter.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("experiment_name")
        stringAdapter.toJson(writer, model.name)
        writer.name("option")
        stringAdapter.toJson(writer, model.option)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("AbTestModel").append(')')
        return sb.toString()
    }
}
