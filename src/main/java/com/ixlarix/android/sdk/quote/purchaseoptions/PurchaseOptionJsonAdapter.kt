/*
 * Converts PurchaseOption objects to and from JSON with Moshi, using one child adapter per
 * property type that is built once in the constructor. fromJson walks the object's keys and
 * matches each against a fixed key list whose index picks the branch. It records in a bit mask
 * which of the seven defaultable properties were present. If all seven appeared it calls the
 * primary constructor directly; otherwise it passes the mask to a reflectively found defaults
 * constructor so PurchaseOption's own defaults fill the gaps. toJson writes every property back
 * under its snake_case key in a fixed order.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.common.CancellableStatus
import com.ixlarix.android.sdk.quote.Fee
import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.SpaceAvailability
import com.ixlarix.android.sdk.quote.addon.AddOns
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to fetch the nested adapters once; each fromJson and
 * toJson call reuses them.
 */
class PurchaseOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseOption>() {
    /**
     * reader.selectName returns the position of the matched key in this list, and fromJson's when
     * branches are numbered by that position, so adding or reordering a key means renumbering the
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "start_time",
        "end_time", "min_start", "max_end", "base_price", "price", "fees", "add_ons",
        "pricing_segments", "space_availability", "amenities", "shuttle", "name", "shuttle_times",
        "pickup_instructions", "dropoff_instructions", "validation", "restrictions",
        "disclaimers", "cancellable_status")

    /**
     * Non-null String adapter shared by id and name, so a JSON null for either is rejected in
     * fromJson.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Nullable String adapter shared by start_time, end_time, min_start, max_end and both
     * instruction fields, so an explicit null is kept as null for those.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "startTime")

    /**
     * Reused for both base_price and price, which are each read as a map of string keys to string
     * values.
     */
    private val basePriceAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "basePrice")

    private val feesAdapter: JsonAdapter<List<Fee>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Fee::class.java), emptySet(), "fees")

    private val addOnsAdapter: JsonAdapter<AddOns> = moshi.adapter(AddOns::class.java, emptySet(),
        "addOns")

    private val pricingSegmentsAdapter: JsonAdapter<List<PricingSegment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PricingSegment::class.java),
            emptySet(), "pricingSegments")

    private val spaceAvailabilityAdapter: JsonAdapter<SpaceAvailability> =
        moshi.adapter(SpaceAvailability::class.java, emptySet(), "spaceAvailability")

    private val amenitiesAdapter: JsonAdapter<List<Amenity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Amenity::class.java), emptySet(), "amenities")

    /**
     * Reads and writes the JSON key shuttle as the hasShuttle property.
     */
    private val hasShuttleAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hasShuttle")

    private val shuttleTimesAdapter: JsonAdapter<ShuttleTimes> =
        moshi.adapter(ShuttleTimes::class.java, emptySet(), "shuttleTimes")

    private val validationAdapter: JsonAdapter<Validation> =
        moshi.adapter(Validation::class.java, emptySet(), "validation")

    private val restrictionsAdapter: JsonAdapter<Restrictions> =
        moshi.adapter(Restrictions::class.java, emptySet(), "restrictions")

    private val disclaimersAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "disclaimers")

    private val cancellableStatusAdapter: JsonAdapter<CancellableStatus> =
        moshi.adapter(CancellableStatus::class.java, emptySet(), "cancellableStatus")

    @Volatile
    private var constructorRef: Constructor<PurchaseOption>? = null

    /**
     * 36 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PurchaseOption").append(')')
    }

    /**
     * Reads one JSON object. An explicit null for a non-null property throws Util.unexpectedNull
     * at once, a missing required property throws Util.missingProperty after the object ends, and
     * unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): PurchaseOption {
        var id: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var minStart: String? = null
        var maxEnd: String? = null
        var basePrice: Map<String, String>? = null
        var price: Map<String, String>? = null
        var fees: List<Fee>? = null
        var addOns: AddOns? = null
        var pricingSegments: List<PricingSegment>? = null
        var spaceAvailability: SpaceAvailability? = null
        var amenities: List<Amenity>? = null
        // Starts as false rather than null; if shuttle is absent its mask bit stays set, and the
        // defaults constructor ignores this value.
        var hasShuttle: Boolean? = false
        var name: String? = null
        var shuttleTimes: ShuttleTimes? = null
        var pickUpInstructions: String? = null
        var dropOffInstructions: String? = null
        var validation: Validation? = null
        var restrictions: Restrictions? = null
        var disclaimers: List<String>? = null
        var cancellableStatus: CancellableStatus? = null

        reader.beginObject()
        // All 32 bits start set, and reading a defaultable property clears the bit at its
        // constructor parameter position: fees 7, addOns 8, hasShuttle 12, name 13, validation 17,
        // restrictions 18, disclaimers 19. A bit still set tells the defaults constructor to use
        // that parameter's default; no other bit is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> startTime = stringAdapter.fromJson(reader)
                2 -> endTime = stringAdapter.fromJson(reader)
                3 -> minStart = stringAdapter.fromJson(reader)
                4 -> maxEnd = stringAdapter.fromJson(reader)
                5 -> basePrice = basePriceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("basePrice", "base_price", reader)
                // price shares the map adapter with base_price and, like it, has no mask bit, so
                // it is required.
                6 -> price = basePriceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price", "price", reader)
                7 -> {
                    fees = feesAdapter.fromJson(reader)
                    if (fees == null) throw Util.unexpectedNull("fees", "fees", reader)
                    // 0xffffff7f is every bit except bit 7, the position of fees in the
                    // constructor.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    addOns = addOnsAdapter.fromJson(reader)
                    if (addOns == null) throw Util.unexpectedNull("addOns", "add_ons", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> pricingSegments = pricingSegmentsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pricingSegments", "pricing_segments", reader)
                10 -> spaceAvailability = spaceAvailabilityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("spaceAvailability", "space_availability", reader)
                11 -> amenities = amenitiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amenities", "amenities", reader)
                12 -> {
                    hasShuttle = hasShuttleAdapter.fromJson(reader)
                    if (hasShuttle == null) throw Util.unexpectedNull("hasShuttle", "shuttle", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // name goes through the non-null id adapter, so JSON null throws, but unlike
                    // id its absence is covered by mask bit 13.
                    name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                // shuttle_times and the two instruction fields accept null and clear no mask bit.
                14 -> shuttleTimes = shuttleTimesAdapter.fromJson(reader)
                15 -> pickUpInstructions = stringAdapter.fromJson(reader)
                16 -> dropOffInstructions = stringAdapter.fromJson(reader)
                17 -> {
                    validation = validationAdapter.fromJson(reader)
                    if (validation == null) throw Util.unexpectedNull("validation", "validation", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    restrictions = restrictionsAdapter.fromJson(reader)
                    restrictions ?: throw Util.unexpectedNull("restrictions", "restrictions", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    disclaimers = disclaimersAdapter.fromJson(reader)
                    disclaimers ?: throw Util.unexpectedNull("disclaimers", "disclaimers", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> cancellableStatus = cancellableStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cancellableStatus", "cancellable_status", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the reader is positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -930177 is -1 with exactly bits 7, 8, 12, 13, 17, 18 and 19 cleared
        // (128+256+4096+8192+131072+262144+524288 = 930176), meaning every defaultable property
        // was read. For example, if only restrictions was absent, bit 18 stays set, mask0 is
        // -668033 and the else branch runs.
        return if (mask0 == -930177) {
            // The as casts cannot fail here because the mask check proved those seven values were
            // each read and null-checked.
            PurchaseOption(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                startTime = startTime,
                endTime = endTime,
                minStart = minStart,
                maxEnd = maxEnd,
                basePrice = basePrice ?: throw Util.missingProperty("basePrice", "base_price", reader),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                fees = fees as List<Fee>,
                addOns = addOns as AddOns,
                pricingSegments = pricingSegments ?: throw Util.missingProperty("pricingSegments",
                    "pricing_segments", reader),
                spaceAvailability = spaceAvailability ?: throw Util.missingProperty("spaceAvailability",
                    "space_availability", reader),
                amenities = amenities ?: throw Util.missingProperty("amenities", "amenities", reader),
                hasShuttle = hasShuttle as Boolean,
                name = name as String,
                shuttleTimes = shuttleTimes,
                pickUpInstructions = pickUpInstructions,
                dropOffInstructions = dropOffInstructions,
                validation = validation as Validation,
                restrictions = restrictions as Restrictions,
                disclaimers = disclaimers as List<String>,
                cancellableStatus = cancellableStatus ?: throw Util.missingProperty("cancellableStatus",
                    "cancellable_status", reader)
            )
        } else {

            // The parameter types mirror the primary constructor, followed by the Int mask and
            // DEFAULT_CONSTRUCTOR_MARKER, which together select the Kotlin-generated defaults
            // constructor; this list must change whenever the primary constructor does.
            val constructor = constructorRef ?:
                PurchaseOption::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Map::class.java,
                    List::class.java,
                    AddOns::class.java,
                    List::class.java,
                    SpaceAvailability::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    ShuttleTimes::class.java,
                    String::class.java,
                    String::class.java,
                    Validation::class.java,
                    Restrictions::class.java,
                    List::class.java,
                    CancellableStatus::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Properties without a mask bit are still required on this path; only the seven masked
            // ones may be absent.
            val localId = id ?: throw Util.missingProperty("id", "id", reader)
            val localBasePrice = basePrice ?: throw Util.missingProperty("basePrice", "base_price", reader)
            val localPrice = price ?: throw Util.missingProperty("price", "price", reader)
            val localPricingSegments = pricingSegments ?: throw Util.missingProperty("pricingSegments",
                "pricing_segments", reader)
            val localSpaceAvailability = spaceAvailability ?: throw Util.missingProperty("spaceAvailability",
                "space_availability", reader)
            val localAmenities = amenities ?: throw Util.missingProperty("amenities", "amenities", reader)
            val localCancellableStatus = cancellableStatus ?: throw Util.missingProperty("cancellableStatus",
                "cancellable_status", reader)

            // Absent masked properties are passed as their null or false placeholders, and the
            // constructor substitutes defaults because their bits are set; the trailing null fills
            // the marker parameter.
            constructor.newInstance(
                localId,
                startTime,
                endTime,
                minStart,
                maxEnd,
                localBasePrice,
                localPrice,
                fees,
                addOns,
                localPricingSegments,
                localSpaceAvailability,
                localAmenities,
                hasShuttle,
                name,
                shuttleTimes,
                pickUpInstructions,
                dropOffInstructions,
                validation,
                restrictions,
                disclaimers,
                localCancellableStatus,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 21 keys with the same names and adapters that fromJson reads, so output from this
     * method parses back through fromJson. Whether nullable properties holding null appear depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PurchaseOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("min_start")
        stringAdapter.toJson(writer, value_.minStart)
        writer.name("max_end")
        stringAdapter.toJson(writer, value_.maxEnd)
        writer.name("base_price")
        basePriceAdapter.toJson(writer, value_.basePrice)
        writer.name("price")
        basePriceAdapter.toJson(writer, value_.price)
        writer.name("fees")
        feesAdapter.toJson(writer, value_.fees)
        writer.name("add_ons")
        addOnsAdapter.toJson(writer, value_.addOns)
        writer.name("pricing_segments")
        pricingSegmentsAdapter.toJson(writer, value_.pricingSegments)
        writer.name("space_availability")
        spaceAvailabilityAdapter.toJson(writer, value_.spaceAvailability)
        writer.name("amenities")
        amenitiesAdapter.toJson(writer, value_.amenities)
        writer.name("shuttle")
        // The Boolean hasShuttle goes out under the key shuttle, matching fromJson's branch 12.
        hasShuttleAdapter.toJson(writer, value_.hasShuttle)
        writer.name("name")
        // name is written with the non-null id adapter, mirroring how it is read.
        idAdapter.toJson(writer, value_.name)
        writer.name("shuttle_times")
        shuttleTimesAdapter.toJson(writer, value_.shuttleTimes)
        writer.name("pickup_instructions")
        stringAdapter.toJson(writer, value_.pickUpInstructions)
        writer.name("dropoff_instructions")
        stringAdapter.toJson(writer, value_.dropOffInstructions)
        writer.name("validation")
        validationAdapter.toJson(writer, value_.validation)
        writer.name("restrictions")
        restrictionsAdapter.toJson(writer, value_.restrictions)
        writer.name("disclaimers")
        disclaimersAdapter.toJson(writer, value_.disclaimers)
        writer.name("cancellable_status")
        cancellableStatusAdapter.toJson(writer, value_.cancellableStatus)
        writer.endObject()
    }
}
