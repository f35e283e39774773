/*
 * Converts RateBucket to and from a JSON object with a required "quote" key and an optional
 * "pricing" key, handing each value to an adapter taken from the supplied Moshi. Reading gathers
 * both values in any key order and builds the object only after the JSON object closes. Writing
 * emits both keys every time.
 */
package com.ixlarix.android.sdk.quote

import com.ixlarix.android.sdk.pricing.Pricing
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RateBucketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateBucket>() {
    /**
     * The index of each name here is what selectName returns, so 0 means quote and 1 means pricing
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quote", "pricing")

    private val quoteAdapter: JsonAdapter<Quote> = moshi.adapter(Quote::class.java, emptySet(),
        "quote")

    private val pricingAdapter: JsonAdapter<Pricing?> = moshi.adapter(Pricing::class.java,
        emptySet(), "pricing")

    override fun fromJson(reader: JsonReader): RateBucket {
        var quote: Quote? = null
        var pricing: Pricing? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for quote fails at once; a quote key that never appears fails only
                // after endObject.
                0 -> quote = quoteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quote",
                    "quote", reader)
                // Pricing may be null or absent, and either way it stays null.
                1 -> pricing = pricingAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array, so unknown keys of any
                    // shape are passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RateBucket(
            quote = quote ?: throw Util.missingProperty("quote", "quote", reader),
            pricing = pricing
        )
    }

    override fun toJson(writer: JsonWriter, value_: RateBucket?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quote")
        quoteAdapter.toJson(writer, value_.quote)
        writer.name("pricing")
        pricingAdapter.toJson(writer, value_.pricing)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RateBucket").append(')')
    }
}
