/*
 * Converts WalkingDistance to and from a JSON object with a single "routed" key, delegating that
 * value to the DistanceData adapter. Reading ignores any other keys, and a missing or null
 * "routed" gives a WalkingDistance whose routed value is null.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.quote.DistanceData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WalkingDistanceJsonAdapter(moshi: Moshi) : JsonAdapter<WalkingDistance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routed")

    private val distanceDataAdapter: JsonAdapter<DistanceData?> = moshi.adapter(DistanceData::class.java, emptySet(), "routed")

    override fun fromJson(reader: JsonReader): WalkingDistance {
        reader.beginObject()
        var routed: DistanceData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // No mask or null check is needed because routed is nullable, so a JSON null is
                // stored as is.
                0 -> routed = distanceDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Reached with routed still null when the object had no "routed" key, for example for {}.
        return WalkingDistance(routed)
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("WalkingDistance").append(')') }

    /**
     * Passing a null WalkingDistance throws; the object is only written when a value exists, and a
     * null routed is written as a "routed" entry whose output depends on the writer's null
     * settings.
     */
    override fun toJson(writer: JsonWriter, value_: WalkingDistance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routed")
        distanceDataAdapter.toJson(writer, value_.routed)
        writer.endObject()
    }
}
