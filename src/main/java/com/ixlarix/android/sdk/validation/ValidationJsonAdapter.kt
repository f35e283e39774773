/*
 * Converts Validation objects to and from JSON objects with Moshi, mapping snake_case keys such as
 * require_license_plate to the Kotlin properties. Each property has a delegate adapter built once
 * from the supplied Moshi instance. fromJson reads keys in any order into local variables, then
 * builds the object one of two ways. If every defaulted field was present, it calls the
 * constructor directly; otherwise it calls the Kotlin defaults constructor, found by reflection
 * and cached. toJson writes the properties back under the same keys in a fixed order.
 */
package com.ixlarix.android.sdk.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class ValidationJsonAdapter(moshi: Moshi) : JsonAdapter<Validation>() {
    /**
     * Key order here fixes the indices returned by selectName in fromJson, so adding or moving a
     * key requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("steps",
            "require_license_plate", "require_printout", "scan_code", "gate_technologies",
            "display", "display_message", "instructions", "validation_colors")

    private val stepsAdapter: JsonAdapter<List<Step>> =
            moshi.adapter<List<Step>>(Types.newParameterizedType(List::class.java, Step::class.java),
            emptySet(), "steps")

    /**
     * One Boolean adapter serves both require_license_plate and require_printout.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isLicensePlateRequired")

    /**
     * Typed as nullable, but fromJson rejects a null result for scan_code.
     */
    private val scanCodeAdapter: JsonAdapter<ScanCode?> = moshi.adapter<ScanCode?>(ScanCode::class.java,
            emptySet(), "scanCode")

    private val gateTechnologiesAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "gateTechnologies")

    private val displayAdapter: JsonAdapter<Display> = moshi.adapter<Display>(Display::class.java,
            emptySet(), "display")

    private val displayMessageAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "displayMessage")

    /**
     * Instructions and validation colors are nullable: their adapters may return null, and
     * fromJson keeps that value without complaint.
     */
    private val instructionsAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "instructions")

    private val validationColorsAdapter: JsonAdapter<ValidationColors?> =
            moshi.adapter<ValidationColors?>(ValidationColors::class.java, emptySet(),
            "validationColors")

    /**
     * Caches the reflective constructor lookup; volatile so a value set by one thread is seen by
     * others, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Validation>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Validation").append(')') }

    override fun fromJson(reader: JsonReader): Validation {
        var steps: List<Step>? = null
        var isLicensePlateRequired: Boolean? = null
        var isPrintOutRequired: Boolean? = null
        var scanCode: ScanCode? = null
        var gateTechnologies: List<String>? = null
        var display: Display? = null
        var displayMessage: String? = null
        var instructions: String? = null
        var validationColors: ValidationColors? = null
        // Bit mask of constructor parameters that should still take their Kotlin default; it
        // starts with all bits set, and a bit is cleared when that parameter's key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    steps = stepsAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails at once, naming both the
                    // property and the key; an absent key is caught later by missingProperty.
                    if (steps == null) {
                        throw Util.unexpectedNull("steps", "steps", reader)
                    }
                }
                1 -> {
                    isLicensePlateRequired = booleanAdapter.fromJson(reader)
                    if (isLicensePlateRequired == null) {
                        throw Util.unexpectedNull("isLicensePlateRequired",
                                "require_license_plate", reader)
                    }
                }
                2 -> {
                    isPrintOutRequired = booleanAdapter.fromJson(reader)
                    if (isPrintOutRequired == null) {
                        throw Util.unexpectedNull("isPrintOutRequired", "require_printout", reader)
                    }
                }
                3 -> {
                    scanCode = scanCodeAdapter.fromJson(reader)
                    if (scanCode == null) {
                        throw Util.unexpectedNull("scanCode", "scan_code", reader)
                    }
                }
                4 -> {
                    gateTechnologies = gateTechnologiesAdapter.fromJson(reader)
                    if (gateTechnologies == null) {
                        throw Util.unexpectedNull("gateTechnologies", "gate_technologies", reader)
                    }
                    // Bit 4 matches gateTechnologies, the fifth constructor parameter, which has a
                    // default.
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    display = displayAdapter.fromJson(reader)
                    if (display == null) {
                        throw Util.unexpectedNull("display", "display", reader)
                    }
                }
                6 -> {
                    displayMessage = displayMessageAdapter.fromJson(reader)
                    if (displayMessage == null) {
                        throw Util.unexpectedNull("displayMessage", "display_message", reader)
                    }
                    // Bit 6 matches displayMessage, the seventh constructor parameter, which also
                    // has a default.
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    instructions = instructionsAdapter.fromJson(reader)
                }
                8 -> {
                    validationColors = validationColorsAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // 0xffffffaf is every bit except 0x10 and 0x40, so this holds only when both
        // gate_technologies and display_message were read, which makes the casts below non-null.
        // Example: with only gate_technologies present, mask0 is 0xffffffbf and the reflective
        // branch runs instead.
        if (mask0 == 0xffffffaf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Validation(
                    steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
                    isLicensePlateRequired = isLicensePlateRequired ?: throw Util.missingProperty("isLicensePlateRequired",
                            "require_license_plate", reader),
                    isPrintOutRequired = isPrintOutRequired ?: throw Util.missingProperty("isPrintOutRequired",
                            "require_printout", reader),
                    scanCode = scanCode ?: throw Util.missingProperty("scanCode", "scan_code", reader),
                    gateTechnologies = gateTechnologies as List<String>,
                    display = display ?: throw Util.missingProperty("display", "display", reader),
                    displayMessage = displayMessage as String,
                    instructions = instructions,
                    validationColors = validationColors
            )    } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Validation> =
                this.constructorRef ?: Validation::class.java.getDeclaredConstructor(List::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    ScanCode::class.java, List::class.java, Display::class.java, String::class.java,
                    String::class.java, ValidationColors::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The synthetic constructor takes the same arguments plus the mask and a marker; a set
            // bit makes it ignore the passed value (here null for an absent display_message) and
            // use the default instead.
            return localConstructor.newInstance(
                steps ?: throw Util.missingProperty("steps", "steps", reader),
                isLicensePlateRequired ?: throw Util.missingProperty("isLicensePlateRequired",
                        "require_license_plate", reader),
                isPrintOutRequired ?: throw Util.missingProperty("isPrintOutRequired",
                        "require_printout", reader),
                scanCode ?: throw Util.missingProperty("scanCode", "scan_code", reader),
                gateTechnologies,
                display ?: throw Util.missingProperty("display", "display", reader),
                displayMessage,
                instructions,
                validationColors,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Validation?) {
        // Only non-null values are accepted; callers wanting null support wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as the options list, regardless of
        // which keys the source JSON had.
        writer.beginObject()
        writer.name("steps")
        stepsAdapter.toJson(writer, value_.steps)
        writer.name("require_license_plate")
        booleanAdapter.toJson(writer, value_.isLicensePlateRequired)
        writer.name("require_printout")
        booleanAdapter.toJson(writer, value_.isPrintOutRequired)
        writer.name("scan_code")
        scanCodeAdapter.toJson(writer, value_.scanCode)
        writer.name("gate_technologies")
        gateTechnologiesAdapter.toJson(writer, value_.gateTechnologies)
        writer.name("display")
        displayAdapter.toJson(writer, value_.display)
        writer.name("display_message")
        displayMessageAdapter.toJson(writer, value_.displayMessage)
        writer.name("instructions")
        // Null instructions or colors are written as null, which the writer drops unless
        // serializeNulls is on.
        instructionsAdapter.toJson(writer, value_.instructions)
        writer.name("validation_colors")
        validationColorsAdapter.toJson(writer, value_.validationColors)
        writer.endObject()
    }
}
