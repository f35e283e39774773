/*
 * Moshi adapter for DistanceData in which feet and meters are required ints and walking_estimate
 * is an optional double. fromJson gathers each key into a nullable local and checks the required
 * ones only after the object closes. toJson writes the same three names in a fixed order.
 */
package com.ixlarix.android.sdk.quote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
internal class DistanceDataJsonAdapter(moshi: Moshi) : JsonAdapter<DistanceData>() {

    private val options = JsonReader.Options.of("feet", "meters", "walking_estimate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(), "feet"
    )

    /**
     * Uses the boxed Double class so this adapter's type admits null, unlike intAdapter, which is
     * built for the primitive int.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double>(
        Double::class.javaObjectType, emptySet(), "walkingEstimate"
    )

    override fun toString(): String = "GeneratedJsonAdapter(DistanceData)"

    override fun fromJson(reader: JsonReader): DistanceData {
        var feet: Int? = null
        var meters: Int? = null
        var walkingEstimate: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for feet or meters fails here with unexpectedNull, as soon
                // as the value is read.
                0 -> feet = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("feet", "feet", reader)
                1 -> meters = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("meters", "meters", reader)
                2 -> walkingEstimate = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared fails here with missingProperty. {"meters": 100}
        // leaves feet null and throws, while {"feet": 328, "meters": 100} yields DistanceData(328,
        // 100, null).
        return DistanceData(
            feet = feet ?: throw missingProperty("feet", "feet", reader),
            meters = meters ?: throw missingProperty("meters", "meters", reader),
            walkingEstimate = walkingEstimate
        )
    }

    override fun toJson(writer: JsonWriter, value_: DistanceData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feet")
        intAdapter.toJson(writer, value_.feet)
        writer.name("meters")
        intAdapter.toJson(writer, value_.meters)
        writer.name("walking_estimate")
        nullableDoubleAdapter.toJson(writer, value_.walkingEstimate)
        writer.endObject()
    }
}
