/*
 * Converts Streets to and from JSON with Moshi, using a String adapter for id and a
 * List<Partition> adapter for partitions, both taken from the supplied Moshi instance. fromJson
 * records the keys it has seen in a bit mask. It picks the plain constructor when both keys appear
 * and the reflective default-argument constructor otherwise. toJson always writes both keys.
 */
package com.ixlarix.android.sdk.quote.street

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreetsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Streets>() {

    private val options = JsonReader.Options.of(
        "id", "partitions"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val partitionListAdapter = moshi.adapter<List<Partition>>(
        Types.newParameterizedType(List::class.java, Partition::class.java), emptySet(),
        "partitions")

    @Volatile private var constructorRef: Constructor<Streets>? = null

    override fun fromJson(reader: JsonReader): Streets {
        reader.beginObject()
        // Bit 0 is cleared by id and bit 1 by partitions. Any bit still set makes the reflective
        // constructor use that parameter's default.
        var mask0 = -1
        var id: String? = null
        var partitions: List<Partition>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id or partitions throws instead of using the default; only
                    // an absent key is defaulted.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    partitions = partitionListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partitions", "partitions", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffc means both low bits were cleared, so both values were read and the assertions
        // below cannot fail.
        if (mask0 == 0xfffffffc.toInt()) {
            return Streets(
                id = id!!,
                partitions = partitions!!
            )
        } else {
            // Example: {"id":"a"} leaves mask0 at 0xfffffffe, so bit 1 makes partitions take
            // emptyList() while id keeps "a". The constructor is looked up only once and then
            // reused from the cache.
            val constructorRef = constructorRef ?: Streets::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructorRef.newInstance(
                id,
                partitions,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Streets?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("partitions")
        partitionListAdapter.toJson(writer, value_.partitions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Streets)"
    }
}
