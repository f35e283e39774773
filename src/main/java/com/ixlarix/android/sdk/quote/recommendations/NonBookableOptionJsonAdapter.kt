/*
 * Reads and writes NonBookableOption as a JSON object with "attributes" and "price" keys, using
 * adapters fetched from the given Moshi instance when this adapter is built. fromJson fills both
 * fields in whatever order the keys arrive and skips other keys along with their values. It throws
 * if either key is absent or holds null. toJson writes attributes and then price, and it refuses a
 * null option.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NonBookableOptionJsonAdapter(moshi: Moshi) : JsonAdapter<NonBookableOption>() {
    /**
     * Index 0 maps to attributes and index 1 to price in the when branches of fromJson, so
     * reordering here changes which branch runs.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "attributes",
        "price"
    )

    /**
     * Each element is read and written by whatever adapter Moshi supplies for Attribute.
     */
    private val attributesAdapter: JsonAdapter<List<Attribute>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet(),
            "attributes")

    /**
     * Both the keys and the values of the price map are read and written as strings.
     */
    private val priceAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "price")

    override fun fromJson(reader: JsonReader): NonBookableOption {
        var _reader: JsonReader = reader

        var attributes: List<Attribute>? = null
        var price: Map<String, String>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> attributes = attributesAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("attributes", "attributes", _reader)
                // A repeated key overwrites the earlier value, while a null value throws right
                // away.
                1 -> price = priceAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("price", "price", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        // Missing-key checks wait until endObject, so an object lacking price fails only after all
        // of its keys have been read.
        _reader.endObject()
        return NonBookableOption(
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", _reader),
            price = price ?: throw Util.missingProperty("price", "price", _reader)
        )
    }

    override fun toString(): String {
        // Capacity 39 is 21 characters for "GeneratedJsonAdapter(", 17 for "NonBookableOption",
        // and 1 for the closing parenthesis.
        return buildString(capacity = 39) {
            append("GeneratedJsonAdapter(").append("NonBookableOption").append(')')
        }
    }

    /**
     * A null value throws instead of writing JSON null unless the adapter is wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: NonBookableOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        writer.name("price")
        priceAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

}
