/*
 * Reads and writes OpenGateRequestBody as a JSON object with a single authorization_code key,
 * using Moshi's String adapter for the value. fromJson leaves the code null when the key is
 * missing and skips any other keys. toJson always writes the key, whatever the value.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * {@link JsonAdapter} for {@link OpenGateRequestBody}.
 */
internal class OpenGateRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OpenGateRequestBody>() {

    /**
     * selectName returns a name's position in this list, so 0 in fromJson means
     * authorization_code; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "authorization_code"
    )

    @Suppress("PrivatePropertyName")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "authorizationCode")

    override fun fromJson(reader: JsonReader): OpenGateRequestBody {
        var authorizationCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> authorizationCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OpenGateRequestBody(authorizationCode = authorizationCode)
    }

    /**
     * A null body is rejected instead of being written as JSON null; wrap the adapter with
     * nullSafe() where a null value must be written.
     */
    override fun toJson(writer: JsonWriter, value: OpenGateRequestBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authorization_code")
        nullableStringAdapter.toJson(writer, value.authorizationCode)
        writer.endObject()
    }

    /**
     * 41 is only the initial capacity of the StringBuilder.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OpenGateRequestBody").append(')')
    }
}
