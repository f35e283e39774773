/*
 * Converts Venue objects to and from JSON with Moshi. Each field goes through a per-type adapter
 * that is built once from the Moshi instance. fromJson matches keys against a fixed options table
 * and gathers values into nullable locals, tracking in an int bitmask which defaulted fields were
 * present. When every defaulted field was present it calls Venue's constructor directly; otherwise
 * it calls Kotlin's synthetic defaults constructor through reflection, passing the mask, and
 * caches that constructor. toJson writes all nine fields in a fixed order.
 */
package com.ixlarix.android.sdk.venueevent

import com.ixlarix.android.sdk.venueevent.internal.VenueEmbedded
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("duplicate", "RedundantVisibilityModifier")
internal class VenueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Venue>() {

    /**
     * Order matters: selectName returns the index of the matched name, and the when branches in
     * fromJson are keyed by those indices, so inserting or reordering a name shifts every branch
     * after it.
     */
    private val options = JsonReader.Options.of(
        "id", "name", "address1", "city",
        "state", "postal_code", "enhanced_airport", "coordinates",
        "_embedded"
    )

    private val idAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One String adapter is shared by name, address1, city, state and postal_code.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val isEnhancedAirportAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isEnhancedAirport")

    private val coordinatesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "coordinates"
        )

    private val embeddedAdapter: JsonAdapter<VenueEmbedded> =
        moshi.adapter(VenueEmbedded::class.java, emptySet(), "embedded")

    @Volatile
    private var constructorRef: Constructor<Venue>? = null

    @Suppress("ComplexMethod", "LongMethod", "ComplexCondition")
    override fun fromJson(reader: JsonReader): Venue {
        var id: Long? = null
        var name: String? = null
        var address1: String? = null
        var city: String? = null
        var state: String? = null
        var postalCode: String? = null
        // Starts as false rather than null because the synthetic constructor takes a primitive
        // boolean, which cannot receive null. When enhanced_airport is absent, bit 6 stays set and
        // Venue's own default replaces this value.
        var isEnhancedAirport: Boolean? = false
        var coordinates: List<Float>? = null
        var embedded: VenueEmbedded? = null
        // Each cleared bit marks a defaulted parameter that was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A JSON null for any known key throws
            // rather than falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    address1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("address1", "address1", reader)
                    // -0x5 is ~0x4, which clears bit 2 for address1, the third constructor
                    // parameter; each later branch clears the bit matching its parameter position,
                    // up to bit 8 for embedded.
                    mask0 = mask0 and -0x5
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("city", "city", reader)
                    mask0 = mask0 and -0x9
                }
                4 -> {
                    state = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                    mask0 = mask0 and -0x11
                }
                5 -> {
                    postalCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("postalCode", "postal_code", reader)
                    mask0 = mask0 and -0x21
                }
                6 -> {
                    isEnhancedAirport = isEnhancedAirportAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEnhancedAirport", "enhanced_airport", reader)
                    mask0 = mask0 and -0x41
                }
                7 -> {
                    coordinates = coordinatesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
                    mask0 = mask0 and -0x81
                }
                8 -> {
                    embedded = embeddedAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("embedded", "_embedded", reader)
                    mask0 = mask0 and -0x101
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x1fd is ~0x1fc, so bits 2 through 8 are cleared, while bits 0 and 1 (id and name,
        // which have no default) are always set. Example: if only city is missing, bit 3 stays
        // set, mask0 is -0x1f5, and the reflective path lets Venue supply city's default.
        return if (mask0 == -0x1fd) {
            // All parameters with defaults are set, invoke the constructor directly
            Venue(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                address1 = address1 as String,
                city = city as String,
                state = state as String,
                postalCode = postalCode as String,
                isEnhancedAirport = isEnhancedAirport as Boolean,
                coordinates = coordinates as List<Float>,
                embedded = embedded as VenueEmbedded
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Venue> =
                this.constructorRef ?: Venue::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, List::class.java, VenueEmbedded::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // id and name are required on both paths, and a missing one throws missingProperty.
            // Missing defaulted fields are passed as null (or false) and replaced by the
            // constructor for each bit still set in mask0.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                address1,
                city,
                state,
                postalCode,
                isEnhancedAirport,
                coordinates,
                embedded,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    @Suppress("ComplexMethod", "LongMethod", "RedundantSuppression")
    override fun toJson(writer: JsonWriter, value_: Venue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, even one holding its default, so the output always has all nine
        // keys in this order, under the same JSON names that options reads.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address1")
        stringAdapter.toJson(writer, value_.address1)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("enhanced_airport")
        isEnhancedAirportAdapter.toJson(writer, value_.isEnhancedAirport)
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 27 is the exact length: 21 for the prefix, 5 for Venue and 1 for the
        // closing parenthesis.
        return buildString(21 + 5 + 1) {
            append("GeneratedJsonAdapter(")
            append("Venue")
            append(')')
        }
    }
}
