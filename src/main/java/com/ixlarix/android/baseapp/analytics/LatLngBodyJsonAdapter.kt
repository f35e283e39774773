/*
 * Converts a LatLngBody to and from a JSON object with the keys "lat" and "lng", using one Double
 * adapter taken from the Moshi instance at construction for both numbers. fromJson matches each
 * name by its index in options, keeps the values in nullable locals and builds the body only after
 * the object has closed. toJson writes both keys, always in the same order.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LatLngBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LatLngBody>() {
    /**
     * selectName returns the index of the matched name, 0 for "lat" and 1 for "lng", which the
     * when branches in fromJson rely on, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

    /**
     * Both coordinates are Double, so this single adapter serves latitude and longitude alike.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "latitude")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LatLngBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LatLngBody {
        reader.beginObject()
        var latitude: Double? = null
        var longitude: Double? = null
        // Duplicate names are not rejected, so a later "lat" overwrites an earlier one; for
        // {"lat":1.5,"lng":2.0,"alt":3} the loop sets 1.5 and 2.0 and skips "alt".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present name with a null value is an error.
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "lat", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "lng", reader)
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing name is an error.
        return LatLngBody(
            latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "lng", reader)
        )
    }

    override fun toJson(writer: JsonWriter, body: LatLngBody?) {
        if (body == null) {
            // A null body is refused rather than written as JSON null; the message points the
            // caller to nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A body of 1.5 and 2.0 is written as {"lat":1.5,"lng":2.0}.
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, body.latitude)
        writer.name("lng")
        doubleAdapter.toJson(writer, body.longitude)
        writer.endObject()
    }
}
