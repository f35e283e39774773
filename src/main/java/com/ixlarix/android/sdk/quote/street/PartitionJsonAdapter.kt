/*
 * Converts Partition to and from a JSON object with the keys geometry, max_price, price and
 * restrictions, using adapters Moshi builds once per instance. fromJson tracks in a bit mask which
 * defaulted maps appeared. When both did, it calls the primary constructor; otherwise it calls a
 * cached reflective constructor that supplies empty maps for the absent ones. A missing geometry
 * always throws, while restrictions may be absent or null. toJson names all four keys in that
 * order.
 */
package com.ixlarix.android.sdk.quote.street

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class PartitionJsonAdapter(moshi: Moshi) : JsonAdapter<Partition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("geometry",
        "max_price", "price", "restrictions")

    private val geometryAdapter: JsonAdapter<com.ixlarix.android.sdk.quote.recommendations.Geometry> =
        moshi.adapter(com.ixlarix.android.sdk.quote.recommendations.Geometry::class.java, emptySet(), "geometry")

    /**
     * One map adapter serves both max_price and price, since they share the Map<String, String>
     * type.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "maxPrice")

    private val restrictionsAdapter: JsonAdapter<Restrictions> =
        moshi.adapter(Restrictions::class.java, emptySet(), "restrictions")

    @Volatile
    private var constructor: Constructor<Partition>? = null

    override fun fromJson(reader: JsonReader): Partition {
        var geometry: com.ixlarix.android.sdk.quote.recommendations.Geometry? = null
        var maxPrice: Map<String, String>? = null
        var price: Map<String, String>? = null
        var restrictions: Restrictions? = null
        // Only bits 1 and 2 are cleared, for maxPrice and price; geometry and restrictions have no
        // defaults, so bits 0 and 3 stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for geometry throws here, while a missing key is caught later by
                    // missingProperty.
                    geometry = geometryAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("geometry", "geometry", reader)
                }
                1 -> {
                    maxPrice = mapAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxPrice", "max_price", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    price = mapAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("price", "price", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // There is no null check here, so a JSON null and an absent key both leave
                    // restrictions null.
                    restrictions = restrictionsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly.
        return if (mask0 == 0xfffffff9.toInt()) {
            Partition(
                geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                maxPrice = maxPrice as Map<String, String>,
                price = price as Map<String, String>,
                restrictions = restrictions
            )
        } else {
            // The reflective constructor takes the argument values, then the mask and a null
            // marker, and uses mapOf() in place of the passed map for any parameter whose bit is
            // set. The constructor is found on first use and cached in the volatile field.
            val localConstructor: Constructor<Partition> =
                this.constructor ?: Partition::class.java.getDeclaredConstructor(
                        com.ixlarix.android.sdk.quote.recommendations.Geometry::class.java,
                        Map::class.java, Map::class.java, Restrictions::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructor = it }
            localConstructor.newInstance(
                geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                maxPrice,
                price,
                restrictions,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Partition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geometry")
        geometryAdapter.toJson(writer, value_.geometry)
        writer.name("max_price")
        mapAdapter.toJson(writer, value_.maxPrice)
        writer.name("price")
        mapAdapter.toJson(writer, value_.price)
        writer.name("restrictions")
        restrictionsAdapter.toJson(writer, value_.restrictions)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) { 
        append("GeneratedJsonAdapter(").append("Partition").append(')') 
    }
}
