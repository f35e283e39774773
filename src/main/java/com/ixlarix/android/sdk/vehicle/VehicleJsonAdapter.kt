/*
 * Converts Vehicle objects to and from JSON objects with the keys id, label, default, plate_number
 * and plate_state, using one Moshi adapter per value type. Reading walks the object key by key,
 * stores each value in a local and clears one bit of a mask for every key seen. The mask then
 * chooses between the plain constructor and a reflective constructor that fills in defaults.
 * Writing emits all five keys in a fixed order, and the reflective constructor is looked up lazily
 * and cached across calls.
 */
package com.ixlarix.android.sdk.vehicle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vehicle>() {

    /**
     * The order of these keys matters: selectName returns the matched key's index, and indices 0
     * to 4 are the when branches in fromJson, while unknown keys give -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "label", "default", "plate_number", "plate_state")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "label"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isDefault"
    )

    /**
     * Plate state has its own nullable adapter, so a JSON null becomes null here, while the other
     * keys throw on null.
     */
    private val licensePlateStateAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "licensePlateState"
    )

    /**
     * Volatile makes a constructor cached by one thread visible to others; threads racing on the
     * first lookup each fetch it, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Vehicle").append(')')
    }

    override fun fromJson(reader: JsonReader): Vehicle {
        var localLong: Long = 0
        var localBoolean: Boolean = false
        // All 32 bits start set, and reading the key with option index n clears bit n, so bits 0
        // to 4 record which of the five keys were present.
        var localMask: Int = -1 // 0xffff_ffff

        reader.beginObject()

        var localInt: Int
        var localString: String? = null
        var localString2: String? = null
        var localString3: String? = null

        while (reader.hasNext()) {
            localInt = reader.selectName(options)
            @Suppress("IMPLICIT_CAST_TO_ANY")
            when (localInt) {
                0 -> {
                    // An explicit JSON null for id throws an error that names both the property
                    // and the JSON key.
                    localLong = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    localMask = localMask and 0x0000_0001.inv()
                }
                1 -> {
                    localString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label",
                        "label",
                        reader
                    )
                    localMask = localMask and 0x0000_0002.inv()
                }
                2 -> {
                    localBoolean = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isDefault",
                        "default",
                        reader
                    )
                    localMask = localMask and 0x0000_0004.inv()
                }
                3 -> {
                    localString2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "licensePlateNumber",
                        "plate_number",
                        reader
                    )
                    localMask = localMask and 0x0000_0008.inv()
                }
                4 -> {
                    localString3 = licensePlateStateAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0010.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // If all five keys appear, bits 0 to 4 are cleared, and -1 becomes -32 (-0x20). If only
        // plate_number appears, the mask is -1 with bit 3 cleared, which is -9. Kotlin's synthetic
        // default constructor then takes that mask and uses the declared default for each set bit,
        // here id -1, label "", isDefault false and plate_state null.
        return if (localMask == -0x0000_0020) {
            // All properties were present
            Vehicle(
                localLong,
                localString as String,
                localBoolean,
                localString2 as String,
                localString3
            )
        } else {
            // We have defaults, resort to reflection
            (constructorRef ?: Vehicle::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                java.lang.String::class.java,
                Boolean::class.javaPrimitiveType,
                java.lang.String::class.java,
                java.lang.String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it })
                .newInstance(
                    localLong,
                    localString,
                    localBoolean,
                    localString2,
                    localString3,
                    localMask,
                    null
                )
        }
    }


    override fun toJson(writer: JsonWriter, value_: Vehicle?) {
        // Null is rejected outright; wrap the adapter with nullSafe() to write null Vehicle
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("label")
        stringAdapter.toJson(writer, value_.label)

        writer.name("default")
        booleanAdapter.toJson(writer, value_.isDefault)

        writer.name("plate_number")
        stringAdapter.toJson(writer, value_.licensePlateNumber)

        writer.name("plate_state")
        licensePlateStateAdapter.toJson(writer, value_.licensePlateState)

        writer.endObject()
    }
}
