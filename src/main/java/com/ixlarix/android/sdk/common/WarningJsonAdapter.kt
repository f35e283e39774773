/*
 * Reads and writes Warning as a JSON object with required, non-null message and code keys, using
 * one String adapter for both. Unknown keys are skipped. An absent key throws missingProperty
 * after the object closes, while an explicit null throws unexpectedNull as soon as it is read.
 */
package com.ixlarix.android.sdk.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [Warning] with Moshi.
 */
public class WarningJsonAdapter(moshi: Moshi) : JsonAdapter<Warning>() {
    /**
     * Position 0 is message and 1 is code, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    public override fun fromJson(reader: JsonReader): Warning {
        var message: String? = null
        var code: String? = null
        reader.beginObject()
        // A duplicate key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    message = this.stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
                1 -> {
                    code = this.stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Message is checked before code, so when both are absent the error names message.
        return Warning(
                message = message ?: throw Util.missingProperty("message", "message", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader))
    }

    /**
     * Capacity 29 is the exact length of GeneratedJsonAdapter(Warning).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Warning").append(')')
    }

    /**
     * Writes message before code; a null value throws instead of emitting JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: Warning?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
