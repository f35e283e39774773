/*
 * Reads and writes AddOn as a JSON object with the keys "required" and "options", handing the
 * values to Moshi adapters for Boolean and List<Option>. fromJson records which keys it saw in a
 * bit mask. With both keys present it calls the primary constructor; otherwise it calls AddOn's
 * defaults constructor, so absent keys take their declared defaults. toJson always writes both
 * keys.
 */
package com.ixlarix.android.sdk.quote.addon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ConstantConditions", "UNCHECKED_CAST", "UnsafeCast")
class AddOnJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddOn>() {
    /**
     * The index of each key here is what selectName returns, and the when branches in fromJson
     * match on those indices.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("required", "options")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isRequired")

    private val listOfOptionAdapter: JsonAdapter<List<Option>> =
        moshi.adapter<List<Option>>(Types.newParameterizedType(List::class.java,
            Option::class.java), emptySet(), "options")

    /**
     * The defaults constructor is looked up by reflection the first time it is needed and then
     * cached; volatile lets a value stored by one thread be seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AddOn>? = null

    override fun fromJson(reader: JsonReader): AddOn {
        var isRequired: Boolean? = false
        var options: List<Option>? = null
        // All bits start set; bit 0 is cleared when "required" is read and bit 1 when "options" is
        // read. A repeated key overwrites the earlier value.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    isRequired = this.booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isRequired", "required",
                                reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    options = this.listOfOptionAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("options_", "options", reader)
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
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were seen. With only
        // "required" present the mask is 0xfffffffe, so the set bit 1 tells the defaults
        // constructor to use emptyList() and ignore the null passed for options.
        if (mask == 0xfffffffc.toInt()) {
            // Every property was present, so the primary constructor can be used.
            return AddOn(
                isRequired = isRequired as Boolean,
                options = options as List<Option>
            )
        } else {
            val localConstructor: Constructor<AddOn>? = this.constructorRef ?:
                    AddOn::class.java.getDeclaredConstructor(Boolean::class.java,
                        List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor!!.newInstance(isRequired, options, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddOn?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("required")
        this.booleanAdapter.toJson(writer, value_.isRequired)
        writer.name("options")
        this.listOfOptionAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("AddOn").append(')') }
}
