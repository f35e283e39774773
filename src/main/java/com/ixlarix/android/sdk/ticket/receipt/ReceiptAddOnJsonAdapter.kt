/*
 * Converts ReceiptAddOn to and from JSON with Moshi. fromJson matches each key by index against
 * options and hands the value to a per-type adapter. It also tracks in a bit mask which defaulted
 * parameters were present. If every defaulted parameter was present, it calls the ordinary
 * constructor; otherwise it calls the synthetic defaults constructor reflectively, so Kotlin
 * supplies emptyList() for items. toJson always writes all three properties.
 */
package com.ixlarix.android.sdk.ticket.receipt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReceiptAddOnJsonAdapter(moshi: Moshi) : JsonAdapter<ReceiptAddOn>() {
    /**
     * The index order here (0 name, 1 quote_price, 2 items) must match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "quote_price", "items")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * MutableMap and Map both correspond to java.util.Map, so this requests the adapter for
     * Map<String, String>.
     */
    private val quotePriceAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java), emptySet(), "quotePrice")

    private val itemsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "items")

    @Volatile
    private var cachedConstructor: Constructor<ReceiptAddOn>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ReceiptAddOn" + ")"

    override fun fromJson(reader: JsonReader): ReceiptAddOn {
        var name: String? = null
        var quotePrice: Map<String, String>? = null
        var items: List<String>? = null
        // mask0 starts with all bits set. Bit 2 (value 4) stands for items, the third parameter,
        // and is cleared once items is read, leaving 0xfffffffb, which is -5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-null property throws here; an absent property is
                // handled after endObject.
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                1 -> quotePrice = quotePriceAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("quotePrice", "quote_price", reader)
                2 -> {
                    items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"name":"x","quote_price":{}} never clears bit 2, so mask0 stays -1 and the
        // defaults constructor runs. When "items" is present, mask0 is -5 and the direct
        // constructor is used.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ReceiptAddOn(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                quotePrice = quotePrice ?: throw Util.missingProperty("quotePrice", "quote_price", reader),
                items = items ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<kotlin.String>")
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<ReceiptAddOn> = this.cachedConstructor ?:
                ReceiptAddOn::class.java.getDeclaredConstructor(String::class.java,
                    Map::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
        // items may be null here; its still-set mask bit makes the defaults constructor substitute
        // emptyList(). The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            quotePrice ?: throw Util.missingProperty("quotePrice", "quote_price", reader),
            items,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReceiptAddOn?) {
        // This adapter writes only non-null values; callers that need nulls must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in declaration order, and items is written even when empty.
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("quote_price")
        quotePriceAdapter.toJson(writer, value_.quotePrice)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
