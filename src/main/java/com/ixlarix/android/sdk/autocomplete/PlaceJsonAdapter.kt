/*
 * Converts Place to and from JSON with Moshi. fromJson walks the object's keys in any order,
 * matches each to an index in options, hands the value to a per-type adapter and skips unknown
 * keys. It then checks that the required values are present. A bit mask records whether short_name
 * was present: if it was, the primary constructor is called directly; if not, a defaulting
 * constructor is found by reflection and cached in constructorRef. toJson writes all thirteen keys
 * in a fixed order.
 */
package com.ixlarix.android.sdk.autocomplete

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceJsonAdapter(moshi: Moshi) : JsonAdapter<Place>() {
    /**
     * The index of each name here is the value selectName returns, so the order must match the
     * branches 0 to 12 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "result_type", "full_name", "short_name", "coordinates", "slug", "address", "city", "state", "postal_code", "country", "timezone", "must_resolve")

    /**
     * One String adapter serves all the required string fields; fromJson turns any null it returns
     * into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val coordinatesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
        emptySet(), "coordinates")

    /**
     * Same String type as stringAdapter, but its null results are stored as they are for the
     * optional fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "slug")


    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "mustResolve")

    @Volatile
    private var constructorRef: Constructor<Place>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Place").append(')')
    }

    override fun fromJson(reader: JsonReader): Place {
        var id: String? = null
        var resultType: String? = null
        var fullName: String? = null
        var shortName: String? = null
        var coordinates: List<Float>? = null
        var slug: String? = null
        var address: String? = null
        var city: String? = null
        var state: String? = null
        var postalCode: String? = null
        var country: String? = null
        var timezone: String? = null
        var mustResolve: Boolean? = null
        // All bits start set, and bit 3 (0x8) stands for shortName, the fourth constructor
        // parameter. A set bit means the value was not read and its default should be used.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws here. An absent key leaves the
                // local null and is caught after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("id", "id", reader)
                1 -> resultType = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("resultType", "result_type", reader)
                2 -> fullName = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("fullName", "full_name", reader)
                3 -> {
                    shortName = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("shortName", "short_name", reader)
                    // Clears bit 3 once short_name is read: -1 and ~0x8 gives 0xfffffff7.
                    mask1 = mask1 and 0x00000008.inv()
                }
                4 -> coordinates = coordinatesAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("coordinates", "coordinates", reader)
                // Optional fields accept JSON null. A missing key leaves them null as well.
                5 -> slug = nullableStringAdapter.fromJson(reader)
                6 -> address = nullableStringAdapter.fromJson(reader)
                7 -> city = nullableStringAdapter.fromJson(reader)
                8 -> state = nullableStringAdapter.fromJson(reader)
                9 -> postalCode = nullableStringAdapter.fromJson(reader)
                10 -> country = nullableStringAdapter.fromJson(reader)
                11 -> timezone = nullableStringAdapter.fromJson(reader)
                12 -> mustResolve = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("mustResolve", "must_resolve", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff7 only when short_name was read, so every argument is known and
        // the primary constructor can be called directly. For example, JSON without short_name
        // leaves mask1 at -1 and falls to the else branch.
        if (mask1 == 0xfffffff7.toInt()) {
            return Place(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                resultType = resultType ?: throw Util
                    .missingProperty("resultType", "result_type", reader),
                    fullName = fullName ?: throw Util
                    .missingProperty("fullName", "full_name", reader),
                shortName = shortName as String,
                coordinates = coordinates ?: throw Util
                    .missingProperty("coordinates", "coordinates", reader),
                slug =  slug,
                address = address,
                city = city,
                state  = state,
                postalCode = postalCode,
                country = country,
                timezone = timezone,
                mustResolve = mustResolve ?: throw Util
                    .missingProperty("mustResolve", "must_resolve", reader),
            )
        } else {
            // The Kotlin defaulting constructor takes the usual parameters plus an int mask and a
            // marker. Set bits in the mask tell it to ignore the passed value and use the declared
            // default, so shortName becomes "".
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Place> = this.constructorRef ?:
            Place::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class
                    .java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // shortName is null here, but bit 3 is still set, so Place substitutes "". Missing
            // required fields still throw before the constructor runs.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                resultType ?: throw Util
                    .missingProperty("resultType", "result_type", reader),
                fullName ?: throw Util
                    .missingProperty("fullName", "full_name", reader),
                shortName,
                coordinates ?: throw Util
                    .missingProperty("coordinates", "coordinates", reader),
                slug,
                address,
                city,
                state,
                postalCode,
                country,
                timezone,
                mustResolve ?: throw Util
                    .missingProperty("mustResolve", "must_resolve", reader),
                mask1,
                null
                )
        }
    }

    /**
     * A null Place is rejected outright; callers wanting null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Place?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as Place's properties, each through the same adapter
        // fromJson uses for it.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("result_type")
        stringAdapter.toJson(writer, value_.resultType)
        writer.name("full_name")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("short_name")
        stringAdapter.toJson(writer, value_.shortName)
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("slug")
        // Optional fields go through nullableStringAdapter, so a null property is handed to the
        // writer as a null value rather than rejected.
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("must_resolve")
        booleanAdapter.toJson(writer, value_.mustResolve)
        writer.endObject()
    }
}
