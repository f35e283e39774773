/*
 * Reads and writes AddOns as a JSON object with "vehicle_size" and "general", using one AddOn
 * adapter from Moshi for both values. As in AddOnJsonAdapter, a bit mask records which keys were
 * read, and any key left out becomes AddOn() through the defaults constructor. A JSON null for
 * either key throws.
 */
package com.ixlarix.android.sdk.quote.addon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ConstantConditions", "UNCHECKED_CAST", "UnsafeCast")
class AddOnsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddOns>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("vehicle_size", "general")

    /**
     * One adapter serves both properties, since both have type AddOn.
     */
    private val addOnAdapter: JsonAdapter<AddOn> =
        moshi.adapter<AddOn>(AddOn::class.java, emptySet(), "vehicleSize")

    @Volatile
    private var constructorRef: Constructor<AddOns>? = null

    override fun fromJson(reader: JsonReader): AddOns {
        var vehicleSize: AddOn? = null
        var general: AddOn? = null
        // Bit 0 tracks "vehicle_size" and bit 1 tracks "general"; a cleared bit means the key was
        // read.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    vehicleSize = this.addOnAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("vehicleSize", "vehicle_size", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    general = this.addOnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("general",
                        "general", reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON holding only "general" leaves mask as -1 and 0x2.inv(), which is
        // 0xfffffffd. Bit 0 is still set, so the constructor builds vehicleSize as AddOn() and
        // ignores the null argument.
        if (mask == 0xfffffffc.toInt()) {
            // Every property was present, so the primary constructor can be used.
            return AddOns(
                vehicleSize = vehicleSize as AddOn,
                general = general as AddOn
            )
        } else {
            // These parameter types must match the defaults constructor Kotlin emits for AddOns:
            // both properties, then the Int mask, then the marker.
            val localConstructor: Constructor<AddOns>? = this.constructorRef ?: AddOns::class.java
                .getDeclaredConstructor(AddOn::class.java, AddOn::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor!!.newInstance(vehicleSize, general, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddOns?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicle_size")
        this.addOnAdapter.toJson(writer, value_.vehicleSize)
        writer.name("general")
        this.addOnAdapter.toJson(writer, value_.general)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("AddOns").append(')') }
}
