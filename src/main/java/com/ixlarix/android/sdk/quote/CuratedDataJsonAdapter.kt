/*
 * Moshi adapter that converts CuratedData to and from a JSON object with the keys cheapest,
 * closest and curated. All three keys go through one shared Quote adapter taken from the Moshi
 * instance.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class CuratedDataJsonAdapter(moshi: Moshi) : JsonAdapter<CuratedData>() {

    private val options = JsonReader.Options.of("cheapest", "closest", "curated")

    private val quoteAdapter: JsonAdapter<Quote?> = moshi.adapter<Quote>(
        Quote::class.java, emptySet(), "cheapest"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CuratedData)"

    /**
     * Keys may come in any order. selectName gives each key's index in options, and an unknown key
     * is skipped together with its value. An absent key leaves its field null, and a repeated key
     * keeps its last value, so {"closest": {...}, "x": 1} yields CuratedData(null, closest, null).
     */
    override fun fromJson(reader: JsonReader): CuratedData {
        reader.beginObject()
        var cheapest: Quote? = null
        var closest: Quote? = null
        var curated: Quote? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cheapest = quoteAdapter.fromJson(reader)
                1 -> closest = quoteAdapter.fromJson(reader)
                2 -> curated = quoteAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CuratedData(cheapest, closest, curated)
    }

    /**
     * Always writes all three names, even for null fields, and leaves the output for a null Quote
     * to quoteAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: CuratedData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cheapest")
        quoteAdapter.toJson(writer, value_.cheapest)
        writer.name("closest")
        quoteAdapter.toJson(writer, value_.closest)
        writer.name("curated")
        quoteAdapter.toJson(writer, value_.curated)
        writer.endObject()
    }
}
