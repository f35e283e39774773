/*
 * Reads and writes ExtendPreviewOption as a JSON object whose preview and quote keys are both
 * required. fromJson collects each value through its own Moshi adapter while scanning keys, and
 * builds the option only after the object ends, so key order does not matter.
 */
package com.ixlarix.android.sdk.bookings.extend

import com.ixlarix.android.sdk.bookings.Preview
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExtendPreviewOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ExtendPreviewOption>() {

    private val options: JsonReader.Options = JsonReader.Options.of("preview",
            "quote")

    private val previewAdapter: JsonAdapter<Preview> = moshi.adapter(Preview::class.java,
            emptySet(), "preview")

    private val quoteAdapter: JsonAdapter<Quote> = moshi.adapter(Quote::class.java,
            emptySet(), "quote")

    override fun fromJson(reader: JsonReader): ExtendPreviewOption {
        var preview: Preview? = null
        var quote: Quote? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key fails at once with unexpectedNull instead
                // of being treated as missing.
                0 -> preview = previewAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("preview", "preview", reader)
                1 -> quote = quoteAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("quote", "quote", reader)
                -1 -> {
                    // Keys other than preview and quote are skipped with their values; if a key
                    // repeats, the last value wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its variable null, which fails here with missingProperty;
        // preview is checked before quote.
        return ExtendPreviewOption(
                preview = preview ?: throw Util.missingProperty("preview", "preview", reader),
                quote = quote ?: throw Util.missingProperty("quote", "quote", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExtendPreviewOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preview")
        previewAdapter.toJson(writer, value_.preview)
        writer.name("quote")
        quoteAdapter.toJson(writer, value_.quote)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ExtendPreviewOption").append(')') }
}
