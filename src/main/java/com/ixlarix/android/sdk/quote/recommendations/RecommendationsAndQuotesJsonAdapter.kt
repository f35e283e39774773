/*
 * Turns a JSON object with "recommendations" and "data" keys into a RecommendationsAndQuotes, and
 * writes one back out, by handing each value to a Moshi adapter for its type. fromJson uses a bit
 * mask to record which of the two keys were read. If both were read, it calls the plain
 * constructor; otherwise it passes the mask to a constructor looked up by reflection and cached in
 * constructorRef.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.quote.Quote
import com.ixlarix.android.sdk.quote.internal.recommendations.RecommendationList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendationsAndQuotesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendationsAndQuotes>() {

    /**
     * selectName returns the index of the name in this list: 0 for "recommendations", 1 for
     * "data", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recommendations",
        "data")

    private val recommendationListAdapter: JsonAdapter<RecommendationList> =
        moshi.adapter(RecommendationList::class.java, emptySet(), "recommendationList")

    private val quotesAdapter: JsonAdapter<List<Quote>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Quote::class.java), emptySet(),
        "quotes")

    @Volatile
    private var constructorRef: Constructor<RecommendationsAndQuotes>? = null

    override fun fromJson(reader: JsonReader): RecommendationsAndQuotes {
        reader.beginObject()
        var recommendationList: RecommendationList? = null
        var quotes: List<Quote>? = null
        // Starts with every bit set; bit 0 is cleared when "recommendations" is read and bit 1
        // when "data" is read, so a bit still set marks a key never seen.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recommendationList = recommendationListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("recommendationList", "recommendations", reader)
                    mask = mask and (1.inv())
                }

                1 -> {
                    quotes = quotesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("quotes", "data", reader)
                    mask = mask and (2.inv())
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so both keys were read and the !! below
        // holds. If only "data" came, mask is 0xfffffffd and the reflective path runs with
        // recommendationList still null.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RecommendationsAndQuotes(
                recommendationList!!,
                quotes!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<RecommendationsAndQuotes> =
                this.constructorRef ?: RecommendationsAndQuotes::class.java.getDeclaredConstructor(
                    RecommendationList::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The mask tells this constructor which arguments were not read, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                recommendationList,
                quotes,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RecommendationsAndQuotes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommendations")
        recommendationListAdapter.toJson(writer, value.recommendationList)
        writer.name("data")
        quotesAdapter.toJson(writer, value.quotes)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("RecommendationsAndQuotes")
            .append(')').toString()
    }
}
