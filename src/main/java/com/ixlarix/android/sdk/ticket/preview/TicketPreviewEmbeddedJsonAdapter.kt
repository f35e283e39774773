/*
 * Converts TicketPreviewEmbedded to and from JSON under the keys pw:location and pw:quotes,
 * handing each value to an adapter obtained from the Moshi instance. fromJson gathers both fields
 * in one pass over the object. It then builds the result through the normal constructor, or
 * through a cached reflective constructor that applies the default when quotes was absent. toJson
 * writes both keys every time.
 */
package com.ixlarix.android.sdk.ticket.preview

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class TicketPreviewEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketPreviewEmbedded>() {
    /**
     * selectName returns 0 for pw:location, 1 for pw:quotes, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pw:location", "pw:quotes")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
        emptySet(), "location")

    private val quotesAdapter: JsonAdapter<List<Quote>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Quote::class.java), emptySet(), "quotes")

    @Volatile
    private var constructorRef: Constructor<TicketPreviewEmbedded>? = null

    override fun fromJson(reader: JsonReader): TicketPreviewEmbedded {
        var location: Location? = null
        var quotes: List<Quote>? = null
        // A set bit marks a parameter that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected rather than stored; a repeated key keeps the last value
                // read.
                0 -> location = locationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("location", "pw:location", reader)
                1 -> {
                    quotes = quotesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quotes",
                        "pw:quotes", reader)
                    // Quotes is the second constructor parameter, so clearing bit 1 (value 2)
                    // turns -1 into -3.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the object do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means quotes was present, so no default is needed and the cast never sees null;
        // location has no default and is checked on both paths.
        if (mask0 == -3) {
            return TicketPreviewEmbedded(
                location = location ?: throw Util.missingProperty("location", "pw:location", reader),
                quotes = quotes as List<Quote>
            )
        }
        // The synthetic defaults constructor fills in the absent parameters
        val defaultsConstructor: Constructor<TicketPreviewEmbedded> = constructorRef
            ?: TicketPreviewEmbedded::class.java.getDeclaredConstructor(Location::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return defaultsConstructor.newInstance(
            location ?: throw Util.missingProperty("location", "pw:location", reader),
            quotes,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketPreviewEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("pw:quotes")
        quotesAdapter.toJson(writer, value_.quotes)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketPreviewEmbedded)"
    }
}
