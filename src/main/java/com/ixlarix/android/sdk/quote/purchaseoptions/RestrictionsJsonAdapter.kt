/*
 * Reads and writes a Restrictions as a JSON object with one boolean member, capture_plate, and
 * uses a Moshi boolean adapter for the value. fromJson records in a bitmask whether the member was
 * seen. If it was, it calls the one-argument constructor. If not, it looks up a constructor that
 * takes the value, the mask and a marker, caches it and lets it apply the default. toJson always
 * writes the member.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class RestrictionsJsonAdapter : JsonAdapter<Restrictions> {
    /**
     * selectName returns 0 for capture_plate and -1 for any other name.
     */
    private val options = JsonReader.Options.of("capture_plate")
    private val capturePlateAdapter: JsonAdapter<Boolean>

    /**
     * Set on the first read that lacks capture_plate and reused after that; two racing threads may
     * each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Restrictions>? = null

    public constructor(moshi: Moshi) {
        capturePlateAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "capturePlate")
    }

    @Suppress("ConvertToStringTemplate")
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Restrictions" + ")"
    }

    override fun fromJson(reader: JsonReader): Restrictions {
        var capturePlate: Boolean = false
        // Bit 0 stays set while capture_plate is absent, so the constructor default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here instead of using the default, and a repeated key
                    // overwrites the earlier value.
                    capturePlate = capturePlateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capturePlate", "capture_plate", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: mask0 starts at -1, and reading the member computes -1 and -2 = -2, so this
        // branch runs; with no member mask0 stays -1.
        if (mask0 == -2) {
            return Restrictions(capturePlate)
        }
        val localConstructor: Constructor<Restrictions> = this.constructorRef
            ?: Restrictions::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(capturePlate, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Restrictions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("capture_plate")
        capturePlateAdapter.toJson(writer, value_.capturePlate)
        writer.endObject()
    }
}
