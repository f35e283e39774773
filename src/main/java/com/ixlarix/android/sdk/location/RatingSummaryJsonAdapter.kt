/*
 * Converts RatingSummary to and from JSON objects with the keys average_rating and rating_count.
 * fromJson accepts the keys in any order, skips unknown ones, and records the keys it saw in a bit
 * mask. When both keys appear it calls the primary constructor; otherwise it calls Kotlin's
 * synthetic defaults constructor through reflection, so missing fields take their declared
 * defaults. toJson always writes both keys.
 */
package com.ixlarix.android.sdk.location

import com.serjltt.moshi.adapters.FallbackOnNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RatingSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RatingSummary>() {
    /**
     * The position in this list is what selectName returns: 0 for average_rating, 1 for
     * rating_count, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("average_rating", "rating_count")

    /**
     * The annotation sits on this field so that getFieldJsonQualifierAnnotations finds the
     * FallbackOnNull qualifier and Moshi returns an adapter that carries it.
     */
    @FallbackOnNull(fallbackFloat = 0f)
    private val floatAtFallbackOnNullAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
            "floatAtFallbackOnNullAdapter"), "averageRating")

    private val ratingCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "ratingCount")

    /**
     * A lazily filled cache of the defaults constructor. Two threads may both look it up, and each
     * stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RatingSummary>? = null

    override fun fromJson(reader: JsonReader): RatingSummary {
        var averageRating: Float? = 0.0f
        var ratingCount: Int? = 0
        // All bits start set. Bit 0 is cleared once average_rating is read and bit 1 once
        // rating_count is read, matching the constructor parameter positions.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    averageRating = floatAtFallbackOnNullAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("averageRating", "average_rating", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    ratingCount = ratingCountAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ratingCount", "rating_count", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared. If only average_rating arrived, mask is -2, bit
        // 1 stays set, and the synthetic constructor uses the default 0 for ratingCount.
        if (mask == -4) {
            return RatingSummary(
                        averageRating!!,
                        ratingCount!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = RatingSummary::class.java.getDeclaredConstructor(
                        Float::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    averageRating,
                    ratingCount,
                    mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RatingSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("average_rating")
        floatAtFallbackOnNullAdapter.toJson(writer, value_.averageRating)
        writer.name("rating_count")
        ratingCountAdapter.toJson(writer, value_.ratingCount)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length of GeneratedJsonAdapter(RatingSummary).
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("RatingSummary").append(')')
        }
    }
}
