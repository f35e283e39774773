/*
 * Converts OnDemandOption values to and from JSON objects with snake_case keys, using Moshi. The
 * constructor asks the given Moshi instance for one adapter per field type, and both fromJson and
 * toJson hand every value to those adapters. fromJson collects members into locals and records in
 * a bitmask which defaulted parameters were present. It then calls the constructor directly, or,
 * if any defaulted key was absent, calls the Kotlin defaults constructor found by reflection and
 * cached in constructorRef. toJson writes all twenty keys in one fixed order.
 */
package com.ixlarix.android.sdk.quote.ondemandoptions

import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.SpaceAvailability
import com.ixlarix.android.sdk.quote.addon.AddOns
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * The moshi argument is only used while the fields below are initialised, to resolve the member
 * adapters; nested types such as AddOns and PricingSegment are handled by whatever adapters that
 * Moshi instance supplies.
 */
public class OnDemandOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnDemandOption>() {
    /**
     * A key's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order. Adding or reordering a key means renumbering those branches,
     * which run from 0 to 19.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "arrive_by",
        "depart_after", "start_time", "end_time", "min_start", "max_end", "early_bird", "price",
        "add_ons", "space_availability", "disclaimers", "pricing_segments", "amenities",
        "price_advisory", "openable_window_start", "openable_window_end", "closable_window_start",
        "closable_window_end", "min_parking_hours")

    /**
     * This is a non-null String adapter, shared by id and priceAdvisory for both reading and
     * writing, so a JSON null for either key makes fromJson throw.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by the ten optional string fields; it accepts a JSON null, so those keys may hold
     * null or be left out.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "arriveBy")

    /**
     * It reads into a primitive-backed Boolean, so a JSON null for early_bird is rejected with
     * unexpectedNull rather than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isEarlyBird")

    /**
     * price is read as a map of string keys to string values; a JSON null throws, while a missing
     * key is reported after the loop.
     */
    private val priceAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(
        MutableMap::class.java, String::class.java, String::class.java),
        emptySet(), "price")

    private val addOnsAdapter: JsonAdapter<AddOns> = moshi.adapter(AddOns::class.java, emptySet(),
        "addOns")

    private val spaceAvailabilityAdapter: JsonAdapter<SpaceAvailability> =
        moshi.adapter(SpaceAvailability::class.java, emptySet(), "spaceAvailability")

    private val disclaimersAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "disclaimers")

    private val pricingSegmentsAdapter: JsonAdapter<List<PricingSegment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PricingSegment::class.java),
        emptySet(), "pricingSegments")

    private val amenitiesAdapter: JsonAdapter<List<Amenity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Amenity::class.java),
        emptySet(), "amenities")

    /**
     * Like booleanAdapter, this maps to a primitive, so null for min_parking_hours is rejected.
     */
    private val minParkingHoursAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "minParkingHours")

    /**
     * This caches the defaults constructor and is filled by the first fromJson call that needs it.
     * Volatile makes a stored reference visible to other threads; concurrent first calls may each
     * do the lookup, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<OnDemandOption>? = null

    /**
     * The capacity of 36 equals the length of the text produced: 21 characters for the prefix with
     * its parenthesis, 14 for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OnDemandOption").append(')')
    }

    /**
     * The reader must be positioned at a JSON object, or beginObject throws. If a key repeats, its
     * last value wins. id, price, space_availability, pricing_segments and amenities must appear;
     * the five defaulted parameters may be omitted.
     */
    public override fun fromJson(reader: JsonReader): OnDemandOption {
        var id: String? = null
        var arriveBy: String? = null
        var departAfter: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var minStart: String? = null
        var maxEnd: String? = null
        // isEarlyBird and minParkingHours start from placeholder values because the defaults
        // constructor takes primitive slots that cannot hold null; the placeholder is ignored
        // while its mask bit stays set.
        var isEarlyBird: Boolean? = false
        var price: Map<String, String>? = null
        var addOns: AddOns? = null
        var spaceAvailability: SpaceAvailability? = null
        var disclaimers: List<String>? = null
        var pricingSegments: List<PricingSegment>? = null
        var amenities: List<Amenity>? = null
        var priceAdvisory: String? = null
        var openableWindowStart: String? = null
        var openableWindowEnd: String? = null
        var closableWindowStart: String? = null
        var closableWindowEnd: String? = null
        var minParkingHours: Int? = 0
        // Bit i of mask0 stands for constructor parameter i, and a set bit asks the defaults
        // constructor to use that parameter's default. Starting from -1 sets every bit; each
        // defaulted key that is read clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected here, naming both the property and the JSON
                    // key; an absent id is caught later by missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
                        reader)
                }
                // An explicit null is stored as null, the same as leaving the key out.
                1 -> arriveBy = nullableStringAdapter.fromJson(reader)
                2 -> departAfter = nullableStringAdapter.fromJson(reader)
                3 -> startTime = nullableStringAdapter.fromJson(reader)
                4 -> endTime = nullableStringAdapter.fromJson(reader)
                5 -> minStart = nullableStringAdapter.fromJson(reader)
                6 -> maxEnd = nullableStringAdapter.fromJson(reader)
                7 -> {
                    isEarlyBird = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isEarlyBird",
                        "early_bird", reader)
                    // 0xffffff7f clears bit 7 (0x80), the position of isEarlyBird in the parameter
                    // list.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                // price has no default, so it touches no mask bit; null fails here and absence
                // fails after the loop.
                8 -> price = priceAdapter.fromJson(reader) ?: throw unexpectedNull("price",
                    "price", reader)
                9 -> {
                    addOns = addOnsAdapter.fromJson(reader) ?: throw unexpectedNull("addOns",
                        "add_ons", reader)
                    // This clears bit 9 (0x200), for addOns.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> spaceAvailability = spaceAvailabilityAdapter.fromJson(reader) ?:
                    throw unexpectedNull("spaceAvailability", "space_availability", reader)
                11 -> {
                    disclaimers = disclaimersAdapter.fromJson(reader) ?:
                        throw unexpectedNull("disclaimers", "disclaimers", reader)
                    // This clears bit 11 (0x800), for disclaimers.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> pricingSegments = pricingSegmentsAdapter.fromJson(reader) ?:
                    throw unexpectedNull("pricingSegments", "pricing_segments", reader)
                13 -> amenities = amenitiesAdapter.fromJson(reader) ?:
                    throw unexpectedNull("amenities", "amenities", reader)
                14 -> {
                    // priceAdvisory is read with the non-null idAdapter, so null is rejected; the
                    // mask update below clears bit 14 (0x4000).
                    priceAdvisory = idAdapter.fromJson(reader) ?:
                        throw unexpectedNull("priceAdvisory", "price_advisory", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> openableWindowStart = nullableStringAdapter.fromJson(reader)
                16 -> openableWindowEnd = nullableStringAdapter.fromJson(reader)
                17 -> closableWindowStart = nullableStringAdapter.fromJson(reader)
                18 -> closableWindowEnd = nullableStringAdapter.fromJson(reader)
                19 -> {
                    // The mask update below clears bit 19 (0x80000), for minParkingHours.
                    minParkingHours = minParkingHoursAdapter.fromJson(reader) ?:
                        throw unexpectedNull("minParkingHours", "min_parking_hours", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed along with the name, so that the next hasNext
                    // call sees the following member.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace, leaving the caller's reader just after this object.
        reader.endObject()
        // The expected value is ~(0x80 | 0x200 | 0x800 | 0x4000 | 0x80000) = ~0x84A80 =
        // 0xfff7b57f, which matches only when all five defaulted keys were read. If only
        // early_bird is missing, bit 7 stays set, mask0 is 0xfff7b5ff, and the else branch runs.
        // In this branch the casts and !! hold, because each of those locals was set non-null when
        // its bit was cleared.
        if (mask0 == 0xfff7b57f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return OnDemandOption(
                id = id ?: throw missingProperty("id", "id", reader),
                arriveBy = arriveBy,
                departAfter = departAfter,
                startTime = startTime,
                endTime = endTime,
                minStart = minStart,
                maxEnd = maxEnd,
                isEarlyBird = isEarlyBird!!,
                price = price ?: throw missingProperty("price", "price", reader),
                addOns = addOns as AddOns,
                spaceAvailability = spaceAvailability ?: throw
                    missingProperty("spaceAvailability", "space_availability", reader),
                disclaimers = disclaimers as List<String>,
                pricingSegments = pricingSegments ?: throw
                    missingProperty("pricingSegments", "pricing_segments", reader),
                amenities = amenities ?: throw missingProperty("amenities", "amenities", reader),
                priceAdvisory = priceAdvisory as String,
                openableWindowStart = openableWindowStart,
                openableWindowEnd = openableWindowEnd,
                closableWindowStart = closableWindowStart,
                closableWindowEnd = closableWindowEnd,
                minParkingHours = minParkingHours!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (invoked if any parameter
            // has a default value)
            val localConstructor: Constructor<OnDemandOption> = this.constructorRef ?:
                OnDemandOption::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                MutableMap::class.java, AddOns::class.java, SpaceAvailability::class.java,
                MutableList::class.java, MutableList::class.java, MutableList::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The 20 values, then mask0 and the null marker, must match the parameter list passed
            // to getDeclaredConstructor in count and order. Parameters whose bit is still set get
            // their declared default, whatever placeholder or null is passed for them, and
            // required fields are still checked here.
            return localConstructor.newInstance(
                /* id */ id ?: throw missingProperty("id", "id", reader),
                /* arriveBy */ arriveBy,
                /* departAfter */ departAfter,
                /* startTime */ startTime,
                /* endTime */ endTime,
                /* minStart */ minStart,
                /* maxEnd */ maxEnd,
                /* isEarlyBird */ isEarlyBird,
                /* price */ price ?: throw missingProperty("price", "price", reader),
                /* addOns */ addOns,
                /* spaceAvailability */ spaceAvailability ?: throw
                    missingProperty("spaceAvailability", "space_availability", reader),
                /* disclaimers */ disclaimers,
                /* pricingSegments */ pricingSegments ?: throw
                    missingProperty("pricingSegments", "pricing_segments", reader),
                /* amenities */ amenities ?: throw missingProperty("amenities", "amenities",
                    reader),
                /* priceAdvisory */ priceAdvisory,
                /* openableWindowStart */ openableWindowStart,
                /* openableWindowEnd */ openableWindowEnd,
                /* closableWindowStart */ closableWindowStart,
                /* closableWindowEnd */ closableWindowEnd,
                /* minParkingHours */ minParkingHours,
                /* mask0 */ mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Only non-null values can be written; a nullable OnDemandOption needs this adapter wrapped
     * with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: OnDemandOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same names listed in options, in a fixed order that does not
        // depend on the order of the input that was read.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("arrive_by")
        nullableStringAdapter.toJson(writer, value_.arriveBy)
        writer.name("depart_after")
        nullableStringAdapter.toJson(writer, value_.departAfter)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("min_start")
        nullableStringAdapter.toJson(writer, value_.minStart)
        writer.name("max_end")
        nullableStringAdapter.toJson(writer, value_.maxEnd)
        writer.name("early_bird")
        booleanAdapter.toJson(writer, value_.isEarlyBird)
        writer.name("price")
        priceAdapter.toJson(writer, value_.price)
        writer.name("add_ons")
        addOnsAdapter.toJson(writer, value_.addOns)
        writer.name("space_availability")
        spaceAvailabilityAdapter.toJson(writer, value_.spaceAvailability)
        writer.name("disclaimers")
        disclaimersAdapter.toJson(writer, value_.disclaimers)
        writer.name("pricing_segments")
        pricingSegmentsAdapter.toJson(writer, value_.pricingSegments)
        writer.name("amenities")
        amenitiesAdapter.toJson(writer, value_.amenities)
        writer.name("price_advisory")
        // priceAdvisory is written through the non-null string adapter, matching how fromJson
        // reads it.
        idAdapter.toJson(writer, value_.priceAdvisory)
        writer.name("openable_window_start")
        nullableStringAdapter.toJson(writer, value_.openableWindowStart)
        writer.name("openable_window_end")
        nullableStringAdapter.toJson(writer, value_.openableWindowEnd)
        writer.name("closable_window_start")
        nullableStringAdapter.toJson(writer, value_.closableWindowStart)
        writer.name("closable_window_end")
        nullableStringAdapter.toJson(writer, value_.closableWindowEnd)
        writer.name("min_parking_hours")
        // minParkingHours goes through the Int adapter as a number, and endObject below closes the
        // object opened by beginObject.
        minParkingHoursAdapter.toJson(writer, value_.minParkingHours)
        writer.endObject()
    }
}
