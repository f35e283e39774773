/*
 * Converts Time to and from a JSON object keyed start_time, end_time, on_demand, travel_time,
 * frequency and phone. fromJson stores each matched value in a local and tracks in a bit mask
 * whether on_demand, the only defaulted field, was seen. When it was, fromJson calls the Time
 * constructor directly. When it was missing, fromJson calls Kotlin's synthetic defaults
 * constructor, which it finds by reflection and caches in constructorRef. Nested objects go
 * through adapters taken from the Moshi instance at construction.
 */
package com.ixlarix.android.sdk.bookings.parkingpass.shuttle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class TimeJsonAdapter(moshi: Moshi) : JsonAdapter<Time>() {
    /**
     * selectName returns the index of the matched name in this list, and the when branches in
     * fromJson depend on that order.
     */
    private val options = JsonReader.Options.of("start_time",
            "end_time", "on_demand", "travel_time", "frequency", "phone")

    /**
     * This one String adapter serves both start_time and end_time.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "startTime")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "onDemand")

    private val nullableTravelTimeAdapter = moshi.adapter<TravelTime>(TravelTime::class.java,
            emptySet(), "travelTime")

    private val nullableFrequencyAdapter = moshi.adapter<Frequency>(Frequency::class.java,
            emptySet(), "frequency")

    private val nullablePhoneAdapter = moshi.adapter<Phone>(Phone::class.java, emptySet(), "phone")

    @Volatile
    private var constructorRef: Constructor<Time>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Time)"

    override fun fromJson(reader: JsonReader): Time? {
        var startTime: String? = null
        var endTime: String? = null
        // Starts at false to match the constructor default, but the defaults constructor ignores
        // this value while its mask bit is still set.
        var onDemand: Boolean? = false
        var travelTime: TravelTime? = null
        var frequency: Frequency? = null
        var phone: Phone? = null
        // All bits set means every defaulted parameter takes its default. Bit 2 (value 4) belongs
        // to onDemand, the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required string fails here, while an absent key fails
                    // later as a missing property.
                    startTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startTime", "start_time", reader)
                }
                1 -> {
                    endTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("endTime", "end_time", reader)
                }
                2 -> {
                    onDemand = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("onDemand", "on_demand", reader)
                    // Clears bit 2, turning -1 into 0xfffffffb, the exact value checked after the
                    // loop.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // A JSON null and an absent key both leave this field null.
                    travelTime = nullableTravelTimeAdapter.fromJson(reader)
                }
                4 -> {
                    frequency = nullableFrequencyAdapter.fromJson(reader)
                }
                5 -> {
                    phone = nullablePhoneAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"start_time":"a","end_time":"b","on_demand":true} leaves mask0 at 0xfffffffb
        // and takes this direct branch. Without on_demand, mask0 stays -1 and the reflective
        // branch fills onDemand with false.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Time(
                startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
                onDemand = onDemand as Boolean,
                travelTime = travelTime,
                frequency = frequency,
                phone = phone
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Time> = this.constructorRef ?:
                    Time::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                            TravelTime::class.java, Frequency::class.java, Phone::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            // Arguments follow the synthetic signature: the six fields, then the mask, then a null
            // marker. start_time and end_time are still checked for absence before the call.
            localConstructor.newInstance(
                startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
                endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
                onDemand,
                travelTime,
                frequency,
                phone,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Time?) {
        // Only non-null values are accepted here, so callers writing null must wrap the adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are always written in this fixed order, and nested values go through their
        // own adapters.
        writer.beginObject()
        writer.name("start_time")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("on_demand")
        booleanAdapter.toJson(writer, value.onDemand)
        writer.name("travel_time")
        nullableTravelTimeAdapter.toJson(writer, value.travelTime)
        writer.name("frequency")
        nullableFrequencyAdapter.toJson(writer, value.frequency)
        writer.name("phone")
        nullablePhoneAdapter.toJson(writer, value.phone)
        writer.endObject()
    }
}
