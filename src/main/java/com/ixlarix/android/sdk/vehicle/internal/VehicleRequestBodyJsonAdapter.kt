/*
 * Converts VehicleRequestBody to and from JSON with Moshi. fromJson reads the four keys in any
 * order and records in a bit mask which optional keys appeared. If all of them appeared it calls
 * the primary constructor; otherwise it calls the default-arguments constructor, which is looked
 * up by reflection once and then cached. toJson always writes the four names in a fixed order.
 */
package com.ixlarix.android.sdk.vehicle.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class VehicleRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleRequestBody>() {
    /**
     * selectName returns indexes in this order, so the cases in fromJson depend on it: 0
     * plate_number, 1 plate_state, 2 label, 3 default.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("plate_number", "plate_state", "label", "default")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "licensePlateNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "licensePlateState")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isDefault")

    /**
     * Filled on first use; Volatile makes the cached constructor visible across threads, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VehicleRequestBody>? = null

    override fun fromJson(reader: JsonReader): VehicleRequestBody {
        var licensePlateNumber: String? = null
        var licensePlateState: String? = null
        var label: String? = null
        var isDefault: Boolean? = null
        // Starts with every bit set; bits 1, 2 and 3 are cleared when plate_state, label and
        // default are read, even if the value is null. For example, if only label is present, the
        // mask is -1 and not 4, which is 0xFFFFFFFB.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for plate_number fails here at once; a missing key fails only
                // after the object ends.
                0 ->
                    licensePlateNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("licensePlateNumber", "plate_number", reader)
                1 -> {
                    licensePlateState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    isDefault = booleanAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when all three optional bits were cleared, so no parameter needs its default.
        if (mask == 0xFFFFFFF1.toInt()) {
            return VehicleRequestBody(
                licensePlateNumber ?: throw Util.missingProperty(
                    "licensePlateNumber",
                    "plate_number",
                    reader
                ), licensePlateState, label, isDefault
            )
        } else {
            // Each set bit makes that parameter take its declared default, and the trailing null
            // fills the marker slot; with 0xFFFFFFFB, plate_state and default use their defaults.
            val localConstructor: Constructor<VehicleRequestBody>? = constructorRef
            return (localConstructor ?: VehicleRequestBody::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }).newInstance(
                licensePlateNumber
                    ?: throw Util.missingProperty("licensePlateNumber", "plate_number", reader),
                licensePlateState,
                label,
                isDefault,
                mask,
                null
            )
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VehicleRequestBody)"

    override fun toJson(writer: JsonWriter, value_: VehicleRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("plate_number")
            stringAdapter.toJson(writer, value_.licensePlateNumber)
            writer.name("plate_state")
            // Null optional values are passed to the nullable adapter; the writer's serializeNulls
            // setting decides whether they are kept.
            nullableStringAdapter.toJson(writer, value_.licensePlateState)
            writer.name("label")
            nullableStringAdapter.toJson(writer, value_.label)
            writer.name("default")
            booleanAdapter.toJson(writer, value_.isDefault)
            writer.endObject()
        }
    }
}
