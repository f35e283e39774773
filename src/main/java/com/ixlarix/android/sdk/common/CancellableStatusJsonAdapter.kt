/*
 * Reads and writes CancellableStatus as a JSON object whose cancellable_now, code and message keys
 * are all required and non-null. fromJson collects each value into a nullable local and builds the
 * object only after the closing brace is read. A missing key therefore surfaces as
 * missingProperty, while a JSON null surfaces as unexpectedNull. toJson writes the three keys in a
 * fixed order.
 */
package com.ixlarix.android.sdk.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [CancellableStatus] with Moshi.
 */
public class CancellableStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CancellableStatus>() {
    /**
     * Indices 0 to 2 here match the when branches in fromJson; unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cancellable_now", "code",
            "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isCancellableNow")

    /**
     * One non-null String adapter serves both code and message, since both are plain Strings with
     * no qualifier.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    public override fun fromJson(reader: JsonReader): CancellableStatus {
        var isCancellableNow: Boolean? = null
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        // A key repeated in the input overwrites the earlier value. An unlisted key is skipped
        // together with its value, even if that value is nested.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    isCancellableNow = this.booleanAdapter.fromJson(reader)
                    if (isCancellableNow == null) {
                        throw Util.unexpectedNull("isCancellableNow", "cancellable_now", reader)
                    }
                }
                1 -> {
                    code = this.stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                2 -> {
                    message = this.stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing checks run in argument order, so when several keys are absent the error
        // names cancellable_now first, then code.
        return CancellableStatus(
                isCancellableNow = isCancellableNow
                        ?: throw Util.missingProperty("isCancellableNow", "cancellable_now", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader))
    }

    /**
     * Capacity 39 is the exact length of GeneratedJsonAdapter(CancellableStatus).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CancellableStatus").append(')')
    }

    /**
     * A null value throws; writing JSON null needs the adapter wrapped with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: CancellableStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cancellable_now")
        this.booleanAdapter.toJson(writer, value_.isCancellableNow)
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
