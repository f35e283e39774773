/*
 * Converts a Step to and from a JSON object whose keys are "instructions" and "icon", passing the
 * values to a String adapter and an Icon adapter taken from the given Moshi. Reading stores each
 * known key in a local and skips unknown keys. The Step is built only after the object closes, and
 * both keys must be present and non-null.
 */
package com.ixlarix.android.sdk.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StepJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Step>() {
    /**
     * Positions here are the indices selectName returns, so 0 is instructions and 1 is icon;
     * reordering this list breaks the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("instructions", "icon")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "instructions")

    private val iconAdapter: JsonAdapter<Icon> = moshi.adapter(Icon::class.java, emptySet(), "icon")

    override fun fromJson(reader: JsonReader): Step {
        reader.beginObject()

        var instructions: String? = null
        var icon: Icon? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected at once; a repeated key overwrites the
                    // earlier value.
                    instructions = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "instructions", "instructions", reader
                    )
                }
                1 -> {
                    icon = iconAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "icon", "icon", reader
                    )
                }
                -1 -> {
                    // Unknown keys (-1) are skipped together with their values, so extra fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key never seen leaves its local null, which throws a missing-property error naming
        // that key.
        return Step(
            instructions = instructions ?: throw Util.missingProperty(
                "instructions", "instructions", reader
            ),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Step?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("instructions")
        stringAdapter.toJson(writer, value_.instructions)

        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Step)"
}
