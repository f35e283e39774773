/*
 * Converts ParkingPass objects to and from JSON with Moshi, mapping snake_case keys such as
 * location_id and _embedded onto the Kotlin properties. Reading walks the object once and hands
 * each known key to a delegate adapter that was fetched from the Moshi instance at construction.
 * Each value is kept in a local variable. Four properties are tracked in a bit mask: when any of
 * them is absent, a reflective constructor that applies the class defaults is used instead of the
 * plain one. Writing emits all eighteen keys in a fixed order through the same delegates.
 */
package com.ixlarix.android.sdk.bookings.parkingpass

import com.ixlarix.android.sdk.bookings.internal.ParkingPassEmbedded
import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.validation.Validation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "unused",
    "UNCHECKED_CAST",
    "UnusedImport",
    "RedundantVisibilityModifier",
    "REDUNDANT_PROJECTION",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "RemoveRedundantBackticks",
    "DUPLICATE_LABEL_IN_WHEN",
    "VariableInitializerIsRedundant",
    "UnnecessaryVariable",
    "RedundantExplicitType"
)
/**
 * Uses the Moshi instance only during construction, to resolve one delegate per property type.
 * Between calls it keeps no state except the cached constructor.
 */
public class ParkingPassJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingPass>() {
    /**
     * Order matters here. selectName returns the position of the matched name in this list, and
     * the when branches in fromJson are keyed on those positions. Inserting or reordering a name
     * therefore shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "location_id", "start_time",
        "end_time", "arrive_by", "depart_after", "min_parking_hours", "price_paid", "amenities",
        "pricing_codes", "validation", "disclaimers", "active", "pickup_instructions",
        "dropoff_instructions", "shuttle_times", "web_url", "_embedded")

    /**
     * Shared by id and min_parking_hours. The last argument to moshi.adapter only names a property
     * for error messages during lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    /**
     * Nullable String delegate shared by every optional text field, so a JSON null there simply
     * stores null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "locationId")

    /**
     * Declared non-null for start_time and end_time. If it yields null, fromJson turns that into
     * an unexpectedNull error.
     */
    private val timeStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "startTime")

    private val pricePaidAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
        String::class.java, String::class.java), emptySet(), "pricePaid")

    private val amenitiesAdapter: JsonAdapter<List<Amenity>> =
        moshi.adapter<List<Amenity>>(Types.newParameterizedType(List::class.java, Amenity::class.java),
        emptySet(), "amenities")

    private val pricingCodesAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "pricingCodes")

    /**
     * The Validation and ShuttleTimes delegates are nullable, so those fields accept JSON null
     * without an error.
     */
    private val validationAdapter: JsonAdapter<Validation?> = moshi.adapter<Validation?>(Validation::class.java,
        emptySet(), "validation")

    private val activeAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "isActive")

    private val shuttleTimesAdapter: JsonAdapter<ShuttleTimes?> =
        moshi.adapter<ShuttleTimes?>(ShuttleTimes::class.java, emptySet(), "shuttleTimes")

    /**
     * The embedded property is required. Both a JSON null and an absent _embedded key end in an
     * exception.
     */
    private val embeddedAdapter: JsonAdapter<ParkingPassEmbedded> =
        moshi.adapter<ParkingPassEmbedded>(ParkingPassEmbedded::class.java, emptySet(), "embedded")

    /**
     * Filled the first time the defaults path runs, so the reflective lookup normally happens
     * once. If two threads race, both at worst look it up and store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<ParkingPass>? = null

    /**
     * The capacity of 33 is exactly the length of the text built below.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ParkingPass").append(')')
        }

    /**
     * Every property starts as null, or 0 for the primitive, so after the loop a null means the
     * key never arrived. A repeated key overwrites the earlier value. Required non-null properties
     * fail with unexpectedNull on a JSON null during the loop, and with missingProperty after it
     * if they are absent.
     */
    public override fun fromJson(reader: JsonReader): ParkingPass {
        var id: Int? = null
        var locationId: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var arriveBy: String? = null
        var departAfter: String? = null
        // Starts at 0 because it is a primitive Int, so whether it was present is known only from
        // bit 6 of mask0. When it is absent, the 0 passed to the defaults constructor is replaced
        // by the class default.
        var minimumParkingHours: Int = 0
        var pricePaid: Map<String, String>? = null
        var amenities: List<Amenity>? = null
        var pricingCodes: List<String>? = null
        var validation: Validation? = null
        var disclaimers: String? = null
        var isActive: Boolean? = null
        var pickUpInstructions: String? = null
        var dropOffInstructions: String? = null
        var shuttleTimes: ShuttleTimes? = null
        var webUrl: String? = null
        var embedded: ParkingPassEmbedded? = null
        // A cleared bit marks a property with a default value that was present in the JSON.
        var mask0 = -1
        // Only bits 3, 6, 9 and 10 of mask0 are ever cleared. They match the constructor positions
        // of endTime, minimumParkingHours, pricingCodes and validation.
        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 result leaves the unknown name unconsumed, which is why that branch calls
            // skipName before skipValue.
            when (reader.selectName(options)) {
                // A JSON null for id is rejected here instead of at the final check, so the error
                // reports an unexpected null rather than a missing key.
                0 -> id = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)

                1 -> locationId = stringAdapter.fromJson(reader)

                2 -> startTime = timeStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startTime", "start_time", reader)

                // Bit 3 is cleared only after a non-null read succeeds. A cleared bit therefore
                // guarantees that endTime holds a String, which the cast in the all-present branch
                // relies on.
                3 -> {
                    endTime = timeStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("endTime", "end_time", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> arriveBy = stringAdapter.fromJson(reader)

                5 -> departAfter = stringAdapter.fromJson(reader)

                // Same pattern as endTime: a JSON null throws before bit 6 is cleared.
                6 -> {
                    minimumParkingHours = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minimumParkingHours", "min_parking_hours",
                            reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }

                7 -> pricePaid = pricePaidAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("pricePaid", "price_paid", reader)

                8 -> amenities = amenitiesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("amenities", "amenities", reader)

                9 -> {
                    pricingCodes = pricingCodesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pricingCodes", "pricing_codes", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }

                10 -> {
                    // validation clears its bit even when the value read is null. An explicit JSON
                    // null therefore keeps null instead of the class default.
                    validation = validationAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }

                11 -> disclaimers = stringAdapter.fromJson(reader)

                12 -> isActive = activeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isActive", "active", reader)

                13 -> pickUpInstructions = stringAdapter.fromJson(reader)

                14 -> dropOffInstructions = stringAdapter.fromJson(reader)

                // shuttle_times sets no mask bit, so when it is absent it is passed as null rather
                // than a default.
                15 -> shuttleTimes = shuttleTimesAdapter.fromJson(reader)

                16 -> webUrl = stringAdapter.fromJson(reader)

                17 -> embedded = embeddedAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("embedded", "_embedded", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject fails unless the reader sits at the end of this object, so the loop must have
        // consumed every value.
        reader.endObject()
        // All properties with default values were present, so the primary constructor can be used.
        if (mask0 == 0xfffff9b7.toInt()) {
            // Worked value: starting from -1 and clearing bits 3, 6, 9 and 10 (8 + 64 + 512 + 1024
            // = 1608) gives the inverse of 1608, which is 0xfffff9b7. Any absent tracked key
            // leaves its bit set and sends control to the constructor lookup below.
            return ParkingPass(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                locationId = locationId,
                startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
                endTime = endTime as String,
                arriveBy = arriveBy,
                departAfter = departAfter,
                minimumParkingHours = minimumParkingHours,
                pricePaid = pricePaid ?: throw Util.missingProperty("pricePaid", "price_paid", reader),
                amenities = amenities ?: throw Util.missingProperty("amenities", "amenities", reader),
                pricingCodes = pricingCodes as List<String>,
                validation = validation,
                disclaimers = disclaimers,
                isActive = isActive ?: throw Util.missingProperty("isActive", "active", reader),
                pickUpInstructions = pickUpInstructions,
                dropOffInstructions = dropOffInstructions,
                shuttleTimes = shuttleTimes,
                webUrl = webUrl,
                embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
            )
        }
        // Otherwise use the synthetic constructor that fills in the defaults for absent properties.
        val localConstructor: Constructor<ParkingPass> = this.constructorRef
            ?: ParkingPass::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Map::class.java, List::class.java,
                List::class.java, Validation::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                ShuttleTimes::class.java, String::class.java, ParkingPassEmbedded::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The lookup's parameter list must follow ParkingPass's property order exactly and
                // end with the int mask and the marker type. Otherwise getDeclaredConstructor
                // throws and nothing is cached.
                this.constructorRef = it }
        // For each set bit, the constructor ignores the value passed (null, or 0) and uses the
        // default instead. Required properties are still checked here, because the mask never
        // covers them. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            locationId,
            startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
            endTime,
            arriveBy,
            departAfter,
            minimumParkingHours,
            pricePaid ?: throw Util.missingProperty("pricePaid", "price_paid", reader),
            amenities ?: throw Util.missingProperty("amenities", "amenities", reader),
            pricingCodes,
            validation,
            disclaimers,
            isActive ?: throw Util.missingProperty("isActive", "active", reader),
            pickUpInstructions,
            dropOffInstructions,
            shuttleTimes,
            webUrl,
            embedded ?: throw Util.missingProperty("embedded", "_embedded", reader),
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes every property in the same order as the options list, using the same delegate that
     * reads it, so the key names stay symmetric with fromJson.
     */
    public override fun toJson(writer: JsonWriter, value_: ParkingPass?) {
        // Throws before beginObject, so nothing is written for a null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("location_id")
        // Nullable values go through the nullable delegate. Whether a null is emitted or the name
        // is dropped is decided by the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.locationId)

        writer.name("start_time")
        timeStringAdapter.toJson(writer, value_.startTime)

        writer.name("end_time")
        timeStringAdapter.toJson(writer, value_.endTime)

        writer.name("arrive_by")
        stringAdapter.toJson(writer, value_.arriveBy)

        writer.name("depart_after")
        stringAdapter.toJson(writer, value_.departAfter)

        writer.name("min_parking_hours")
        // Reuses intAdapter, the same delegate that writes id.
        intAdapter.toJson(writer, value_.minimumParkingHours)

        writer.name("price_paid")
        pricePaidAdapter.toJson(writer, value_.pricePaid)

        writer.name("amenities")
        amenitiesAdapter.toJson(writer, value_.amenities)

        writer.name("pricing_codes")
        pricingCodesAdapter.toJson(writer, value_.pricingCodes)

        writer.name("validation")
        validationAdapter.toJson(writer, value_.validation)

        writer.name("disclaimers")
        stringAdapter.toJson(writer, value_.disclaimers)

        writer.name("active")
        activeAdapter.toJson(writer, value_.isActive)

        writer.name("pickup_instructions")
        stringAdapter.toJson(writer, value_.pickUpInstructions)

        writer.name("dropoff_instructions")
        stringAdapter.toJson(writer, value_.dropOffInstructions)

        writer.name("shuttle_times")
        // shuttle_times and validation may be null, like the text fields, and are written through
        // nullable delegates.
        shuttleTimesAdapter.toJson(writer, value_.shuttleTimes)

        writer.name("web_url")
        stringAdapter.toJson(writer, value_.webUrl)

        writer.name("_embedded")
        // Written last under the underscore-prefixed key that fromJson requires, so output without
        // an embedded value could not be read back.
        embeddedAdapter.toJson(writer, value_.embedded)

        writer.endObject()
    }
}
