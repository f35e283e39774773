/*
 * Converts TicketAddOnOption to and from a JSON object with keys "id", "name" and "items".
 * fromJson reads the keys in any order into locals and records in a bit mask which of name and
 * items appeared. It then calls the constructor directly, or invokes the Kotlin synthetic defaults
 * constructor reflectively when one of them is absent. toJson writes the three keys in a fixed
 * order.
 */
package com.ixlarix.android.sdk.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TicketAddOnOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketAddOnOption>() {

    @Volatile
    private var constructorRef: Constructor<TicketAddOnOption>? = null
    /**
     * Index positions here are the branch numbers in fromJson's when, so reordering the names
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "items")

    /**
     * Shared by both id and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf(), "items")

    override fun fromJson(reader: JsonReader): TicketAddOnOption {
        reader.beginObject()

        var id: String? = null
        var name: String? = null
        var items: List<String>? = null
        // Starts with every bit set. Reading name clears the bit with value 2 and reading items
        // clears 4, and a bit still set tells the synthetic constructor to use that parameter's
        // default; id has no bit.
        var _mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any of the three keys throws instead of falling back
                // to a default.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    _mask = _mask and 2.inv()
                }
                2 -> {
                    items = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "items",
                        "items",
                        reader
                    )
                    _mask = _mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 2 and 4 cleared, reached only when both name and items were
        // read and, being null-checked, non-null, so the casts below hold. With only id and name
        // present the mask is 0xfffffffd, so the reflective path runs with bit 4 set.
        if (_mask == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TicketAddOnOption(
                id = id ?: throw missingProperty("id", "id", reader),
                name = name as String,
                items = items as List<String>
            )
        }

        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        TicketAddOnOption::class.java.getDeclaredConstructor(String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot, and a missing id throws
        // before construction.
        return localConstructor.newInstance(
            id ?: throw missingProperty("id", "id", reader),
            name,
            items,
            _mask,
            null
        )
    }

    /**
     * A null value throws; callers that need nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TicketAddOnOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("items")
        listOfStringAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("TicketAddOnOption").append(')')
        }
    }
}
