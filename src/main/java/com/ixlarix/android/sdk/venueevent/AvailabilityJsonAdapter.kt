/*
 * Converts Availability to and from JSON with Moshi, using primitive double and int adapters.
 * fromJson accepts keys in any order, skips unknown ones, and checks after the object ends that
 * all three fields were seen. Because no field has a default, there is no mask or reflective
 * constructor. toJson writes all three fields in a fixed order.
 */
package com.ixlarix.android.sdk.venueevent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AvailabilityJsonAdapter(moshi: Moshi) : JsonAdapter<Availability>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("approximate_low", "approximate_high", "available")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "approximateLow")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "available")

    /**
     * A null value for any field throws unexpectedNull while reading, and an absent key throws
     * missingProperty once the object is closed. If a key repeats, its last value is kept.
     */
    override fun fromJson(reader: JsonReader): Availability {
        reader.beginObject()
        var approximateLow: Double? = null
        var approximateHigh: Double? = null
        var available: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    approximateLow = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("approximateLow", "approximate_low", reader)
                1 ->
                    approximateHigh = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("approximateHigh", "approximate_high", reader)
                2 ->
                    available = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("available", "available", reader)

                -1 -> {
                    // Names outside the options table are skipped together with their whole value,
                    // including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Availability(
            approximateLow ?: throw Util.missingProperty(
                "approximateLow",
                "approximate_low",
                reader
            ),
            approximateHigh ?: throw Util.missingProperty(
                "approximateHigh",
                "approximate_high",
                reader
            ),
            available ?: throw Util.missingProperty("available", "available", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(Availability)"

    override fun toJson(writer: JsonWriter, value_: Availability?) {
        // A null value throws here, so callers that need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("approximate_low")
            doubleAdapter.toJson(writer, value_.approximateLow)
            writer.name("approximate_high")
            doubleAdapter.toJson(writer, value_.approximateHigh)
            writer.name("available")
            intAdapter.toJson(writer, value_.available)
            writer.endObject()
        }
    }
}
