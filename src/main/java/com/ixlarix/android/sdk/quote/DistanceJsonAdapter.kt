/*
 * Moshi adapter that maps Distance to a JSON object with optional routed and straight_line
 * members. Both members are handled by one shared DistanceData adapter.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class DistanceJsonAdapter(moshi: Moshi) : JsonAdapter<Distance>() {

    private val options = JsonReader.Options.of("routed", "straight_line")

    private val distanceDataAdapter: JsonAdapter<DistanceData?> = moshi.adapter<DistanceData>(
        DistanceData::class.java, emptySet(), "routed"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Distance)"

    /**
     * Keys may come in any order, and unknown names are skipped along with their values. A missing
     * key leaves its field null, and a repeated key keeps its last value, so {"straight_line":
     * {...}} gives Distance(null, straightLine).
     */
    override fun fromJson(reader: JsonReader): Distance {
        reader.beginObject()
        var routed: DistanceData? = null
        var straightLine: DistanceData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> routed = distanceDataAdapter.fromJson(reader)
                1 -> straightLine = distanceDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Distance(routed, straightLine)
    }

    /**
     * Writes both names every time and passes null fields straight to distanceDataAdapter. A null
     * Distance itself throws unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Distance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routed")
        distanceDataAdapter.toJson(writer, value_.routed)
        writer.name("straight_line")
        distanceDataAdapter.toJson(writer, value_.straightLine)
        writer.endObject()
    }
}
