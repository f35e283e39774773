/*
 * Reads and writes TravelTime as a JSON object with maximum and minimum keys. Both fields have
 * defaults, so fromJson clears one mask bit for each key it finds. It uses the plain constructor
 * only when both keys were present. Otherwise it invokes the synthetic defaults constructor by
 * reflection, cached in constructorRef, which sets each missing field to 0.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class TravelTimeJsonAdapter(moshi: Moshi) : JsonAdapter<TravelTime>() {
    private val options = JsonReader.Options.of("maximum",
            "minimum")

    /**
     * Shared by both fields.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "maximum")

    @Volatile
    private var constructorRef: Constructor<TravelTime>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TravelTime)"

    override fun fromJson(reader: JsonReader): TravelTime? {
        // Values for unseen keys are ignored by the defaults constructor because their mask bits
        // stay set.
        var maximum: Int? = 0
        var minimum: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    maximum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum",
                            "maximum", reader)
                    // Clears bit 0 for maximum, while 0xfffffffd below clears bit 1 for minimum.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    minimum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum",
                            "minimum", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing both bits turns -1 into 0xfffffffc. Example: with only "maximum":30, mask0 ends
        // at 0xfffffffe, so the reflective path builds TravelTime(30, 0).
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TravelTime(
                maximum = maximum as Int,
                minimum = minimum as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TravelTime> = this.constructorRef ?:
                    TravelTime::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The three Int parameters are maximum, minimum and the mask, followed by the marker
            // passed as null.
            localConstructor.newInstance(
                maximum,
                minimum,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TravelTime?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, even when they hold the default 0.
        writer.beginObject()
        writer.name("maximum")
        intAdapter.toJson(writer, value.maximum)
        writer.name("minimum")
        intAdapter.toJson(writer, value.minimum)
        writer.endObject()
    }
}
