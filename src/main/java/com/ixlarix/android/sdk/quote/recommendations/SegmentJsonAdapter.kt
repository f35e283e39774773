/*
 * Reads and writes Segment JSON, mapping the keys capacity, distance, geometry, id, osm_id and
 * partitions to the matching properties through one Moshi adapter per type. fromJson keeps a bit
 * mask of which defaulted properties were present. If all three were seen, it calls the Segment
 * constructor directly; otherwise it hands the mask to the reflective constructor cached in
 * constructorRef, so missing ones take their defaults. toJson writes all six keys in a fixed
 * order.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.quote.Distance
import com.ixlarix.android.sdk.quote.street.Partition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SegmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Segment>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("capacity", "distance", "geometry", "id", "osm_id",
        "partitions")

    private val capacityAdapter: JsonAdapter<Capacity?> =
        moshi.adapter(Capacity::class.java, emptySet(), "capacity")

    private val distanceAdapter: JsonAdapter<Distance?> =
        moshi.adapter(Distance::class.java, emptySet(), "distance")

    private val geometryAdapter: JsonAdapter<Geometry?> =
        moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    /**
     * Shared by id and osm_id, both plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val partitionsAdapter: JsonAdapter<List<Partition>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Partition::class.java),
        emptySet(), "partitions")

    @Volatile
    private var constructorRef: Constructor<Segment>? = null

    override fun fromJson(reader: JsonReader): Segment {
        reader.beginObject()
        var capacity: Capacity? = null
        var distance: Distance? = null
        var geometry: Geometry? = null
        var id: String? = null
        var osmId: String? = null
        var partitions: List<Partition>? = null
        // Only bits 3, 4 and 5 are used, for id, osmId and partitions, the parameters with
        // defaults; capacity, distance and geometry leave the mask alone because an absent key
        // just leaves them null.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted here, unlike for id, osm_id and partitions, which
                    // throw on null.
                    capacity = capacityAdapter.fromJson(reader)
                }

                1 -> {
                    distance = distanceAdapter.fromJson(reader)
                }

                2 -> {
                    geometry = geometryAdapter.fromJson(reader)
                }

                3 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask = mask and (8.inv())
                }

                4 -> {
                    osmId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("osmId", "osm_id", reader)
                    mask = mask and (0x10.inv())
                }

                5 -> {
                    partitions = partitionsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("partitions", "partitions", reader)
                    mask = mask and (0x20.inv())
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc7 is -1 with bits 3, 4 and 5 cleared (0x38). Example: JSON without "osm_id"
        // leaves mask at 0xffffffd7, so bit 4 stays set. The reflective path then runs and osmId
        // becomes "", while id and partitions keep the values read.
        if (mask == 0xffffffc7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Segment(
                capacity,
                distance,
                geometry,
                id!!,
                osmId!!,
                partitions!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<Segment> =
                this.constructorRef ?: Segment::class.java.getDeclaredConstructor(
                        Capacity::class.java,
                        Distance::class.java,
                        Geometry::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Argument order and the Int and marker slots must match the getDeclaredConstructor
            // lookup above, or newInstance fails.
            return localConstructor.newInstance(
                capacity,
                distance,
                geometry,
                id,
                osmId,
                partitions,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Segment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Nullable fields also go through their adapters, so a null capacity is handed to
        // capacityAdapter rather than skipped here.
        writer.name("capacity")
        capacityAdapter.toJson(writer, value.capacity)
        writer.name("distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value.geometry)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("osm_id")
        stringAdapter.toJson(writer, value.osmId)
        writer.name("partitions")
        partitionsAdapter.toJson(writer, value.partitions)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Segment").append(')')
            .toString()
    }
}
