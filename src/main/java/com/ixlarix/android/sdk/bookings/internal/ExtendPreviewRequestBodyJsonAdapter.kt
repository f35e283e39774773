/*
 * Converts ExtendPreviewRequestBody to and from a JSON object by matching keys by index in a
 * three-name table and handing values to Boolean and nullable String adapters. No property has a
 * default, so fromJson always calls the primary constructor directly, with no mask or reflection.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ExtendPreviewRequestBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<ExtendPreviewRequestBody>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("include_suggestions", "authorization_code", "end_time")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "includeSuggestions")

    /**
     * One nullable String adapter serves both authorizationCode and endTime; a JSON null or an
     * absent key leaves either as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "authorizationCode")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ExtendPreviewRequestBody")
        append(')') }

    override fun fromJson(reader: JsonReader): ExtendPreviewRequestBody {
        // Null means the key has not been seen; if it is still null after the loop, the
        // constructor call raises a missingProperty error.
        var includeSuggestions: Boolean? = null
        var authorizationCode: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here because includeSuggestions is a
                    // non-null Boolean.
                    includeSuggestions = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("includeSuggestions", "include_suggestions", reader)
                }
                1 -> {
                    authorizationCode = stringAdapter.fromJson(reader)
                }
                2 -> {
                    endTime = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ExtendPreviewRequestBody(includeSuggestions ?: throw
        Util.missingProperty("includeSuggestions", "include_suggestions", reader), authorizationCode, endTime)
    }

    /**
     * Writes all three names in a fixed order; null values are handed to the String adapter rather
     * than skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: ExtendPreviewRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("include_suggestions")
        booleanAdapter.toJson(writer, value_.includeSuggestions)
        writer.name("authorization_code")
        stringAdapter.toJson(writer, value_.authorizationCode)
        writer.name("end_time")
        stringAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }
}
