/*
 * Reads and writes UpdateBusinessProfileRequestBody as a JSON object with a single "email" string.
 * fromJson matches names against the options table, reads "email" through the String adapter and
 * skips any other name. toJson writes the email under that same name.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class UpdateBusinessProfileRequestBodyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UpdateBusinessProfileRequestBody>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("email")

    private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "email")

    override fun fromJson(reader: JsonReader): UpdateBusinessProfileRequestBody {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The property type allows null, but reading rejects a JSON null here and rejects
                // a missing key after the loop.
                0 -> email = emailAdapter.fromJson(reader) ?: throw unexpectedNull("email",
                        "email", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateBusinessProfileRequestBody(
                email = email ?: throw missingProperty("email", "email", reader)
        )
    }

    /**
     * A null body throws instead of being written as JSON null, so callers that need nulls wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UpdateBusinessProfileRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    /**
     * 54 = 21 characters for "GeneratedJsonAdapter(" + 32 for the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("UpdateBusinessProfileRequestBody")
                .append(')')
    }
}
