/*
 * Converts the embedded section between JSON and SpgEmbedded by hand. It reads keys in any order
 * through an options table and hands each value to the Moshi adapter for its type. Values go into
 * local variables, and the object is built only after the closing brace, so a missing location is
 * caught there rather than inside the loop.
 */
package com.ixlarix.android.sdk.ticket.preview.spg

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpgEmbeddedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpgEmbedded>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches of the
     * when in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pw:location", "pw:booking", "pw:receipt")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java, emptySet(), "location")

    private val bookingAdapter: JsonAdapter<Booking?> = moshi.adapter(Booking::class.java, emptySet(), "booking")

    private val receiptAdapter: JsonAdapter<Receipt?> = moshi.adapter(Receipt::class.java, emptySet(), "receipt")

    override fun fromJson(reader: JsonReader): SpgEmbedded {
        var location: Location? = null
        var booking: Booking? = null
        var receipt: Receipt? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for location is rejected here, while an absent key is rejected after
                // the loop when the object is built.
                0 -> location =
                    locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "location", "pw:location", reader)
                1 -> booking = bookingAdapter.fromJson(reader)
                2 -> receipt = receiptAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values and ignored; a repeated
                    // known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpgEmbedded(
            location = location ?: throw Util.missingProperty("location", "pw:location", reader),
            booking = booking,
            receipt = receipt
        )
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SpgEmbedded").append(')')
    }

    /**
     * All three keys are always written; for a null booking or receipt the delegate writes a JSON
     * null, which the writer may drop depending on its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SpgEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("pw:booking")
        bookingAdapter.toJson(writer, value_.booking)
        writer.name("pw:receipt")
        receiptAdapter.toJson(writer, value_.receipt)
        writer.endObject()
    }
}
