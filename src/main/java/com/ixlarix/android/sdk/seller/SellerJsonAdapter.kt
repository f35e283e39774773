/*
 * Converts Seller to and from JSON objects keyed id and name, using Moshi's Long and String
 * adapters for the values. fromJson matches keys against a prebuilt options table, skips unknown
 * keys, and records in a bit mask which defaulted fields appeared. With every field present it
 * calls the normal constructor; otherwise it looks up Seller's default-arguments constructor by
 * reflection once and caches it.
 */
package com.ixlarix.android.sdk.seller

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class SellerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Seller>() {
    /**
     * Index order here drives the when branches in fromJson: 0 is id, 1 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Seller>? = null

    override fun fromJson(reader: JsonReader): Seller {
        var id: Long? = null
        var name: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options, whose name and value are then both
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bit 1 (0x2) cleared is -3, so this path runs only when name was read; a missing
        // id still throws.
        if (mask0 == -3) {
            return Seller(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name as String
            )
        }

        // Missing defaulted fields go through the synthetic default-arguments constructor
        val localConstructor: Constructor<Seller> = this.constructorRef
            ?: Seller::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passing mask0 with bit 1 still set makes the synthetic constructor use the default empty
        // name; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Seller?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Seller").append(')')
        }
    }
}
