/*
 * Converts Validation to and from a JSON object with a single boolean, require_license_plate, and
 * delegates the value to a boolean adapter from Moshi. While reading, a bitmask notes whether the
 * key appeared. If it did, the object is built directly. If it did not, a cached reflective
 * constructor receives the mask so the property default (false) applies. Writing always emits the
 * key with the current flag.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class ValidationJsonAdapter : JsonAdapter<Validation> {
    /**
     * Holds the one recognised key, so selectName yields 0 for it and -1 for anything else.
     */
    private val options = JsonReader.Options.of("require_license_plate")
    private val isLicensePlateRequiredAdapter: JsonAdapter<Boolean>

    @Volatile
    private var constructorRef: Constructor<Validation>? = null

    public constructor(moshi: Moshi) {
        isLicensePlateRequiredAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isLicensePlateRequired")
    }

    @Suppress("ConvertToStringTemplate")
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Validation" + ")"
    }

    override fun fromJson(reader: JsonReader): Validation {
        var isLicensePlateRequired: Boolean = false
        // Bit 0 stays set while require_license_plate is absent, so the constructor default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails with unexpectedNull and is not treated as
                    // absent; if the key repeats, the last value wins.
                    isLicensePlateRequired = isLicensePlateRequiredAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLicensePlateRequired", "require_license_plate", reader)
                    // Clears bit 0: -1 and -2 gives -2.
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
        // Reached with -2 only when the key was read; otherwise mask0 is still -1.
        if (mask0 == -2) {
            return Validation(isLicensePlateRequired)
        }
        val localConstructor: Constructor<Validation> = this.constructorRef
            ?: Validation::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask -1 tells this constructor to ignore the false passed in and use the default,
        // and the trailing null fills the marker slot.
        return localConstructor.newInstance(isLicensePlateRequired, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Validation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("require_license_plate")
        isLicensePlateRequiredAdapter.toJson(writer, value_.isLicensePlateRequired)
        writer.endObject()
    }
}
