/*
 * Converts StreetParking to and from a JSON object with ten snake_case keys, using one Moshi
 * sub-adapter per value type and sharing some of them between fields. The fromJson method reads
 * keys in any order and clears one bit of an int mask for each of seven non-null fields that it
 * reads. If all seven were seen, it calls the primary constructor directly. Otherwise it calls a
 * default-argument constructor, looked up by reflection and cached, so that the fields left unread
 * fall back to their declared defaults. The toJson method writes all ten keys in a fixed order.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreetParkingJsonAdapter(moshi: Moshi) : JsonAdapter<StreetParking>() {
    /**
     * selectName returns a key's index in this list, and each index is matched by a branch in
     * fromJson, so reordering these names changes which field a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itinerary", "origin",
        "potential_spots", "probability", "segments", "stoploss", "streets", "timezone", "type",
        "walking_distance")

    /**
     * This adapter serves both itinerary and streets, stringAdapter serves timezone and type, and
     * intAdapter serves potential_spots and probability; the last argument only names the field.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "itinerary")

    private val originAdapter: JsonAdapter<Origin?> = moshi.adapter(Origin::class.java, emptySet(), "origin")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "potentialSpots")

    private val segmentListAdapter: JsonAdapter<List<Segment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Segment::class.java), emptySet(), "segments")

    private val stoplossAdapter: JsonAdapter<Stoploss?> = moshi.adapter(Stoploss::class.java, emptySet(), "stoploss")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "timezone")

    private val walkingDistanceAdapter: JsonAdapter<WalkingDistance?> = moshi.adapter(WalkingDistance::class.java, emptySet(), "walkingDistance")

    /**
     * Caches the reflective constructor so getDeclaredConstructor runs at most once per adapter in
     * the usual case; two threads racing here would each look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<StreetParking>? = null

    override fun fromJson(reader: JsonReader): StreetParking {
        reader.beginObject()
        // Starts with every bit set, meaning every field is still unread.
        var mask = -1
        var itinerary: List<String>? = null
        var origin: Origin? = null
        // Both ints start at 0 so that the reflective call can fill primitive int parameters; the
        // mask bits tell the constructor to ignore these zeros and use the declared defaults
        // instead.
        var potentialSpots: Int? = 0
        var probability: Int? = potentialSpots
        var segments: List<Segment>? = null
        var stoploss: Stoploss? = null
        var streets: List<String>? = null
        var timezone: String? = null
        var type: String? = null
        var walkingDistance: WalkingDistance? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for this key fails with a data error naming both the
                    // property and the JSON key, unlike origin, stoploss and walking_distance,
                    // which accept null and clear no bit.
                    itinerary = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itinerary", "itinerary", reader)
                    // The cleared bits are 1, 4, 8, 16, 64, 128 and 256 for the seven non-null
                    // fields, which sum to 477.
                    mask = mask and 1.inv()
                }

                1 -> origin = originAdapter.fromJson(reader)

                2 -> {
                    potentialSpots = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("potentialSpots", "potential_spots", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    probability = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("probability", "probability", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    segments = segmentListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segments", "segments", reader)
                    mask = mask and 16.inv()
                }

                5 -> stoploss = stoplossAdapter.fromJson(reader)

                6 -> {
                    streets = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streets", "streets", reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    walkingDistance = walkingDistanceAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // -1 with bits summing to 477 cleared gives -478. If "type" is missing, bit 256 stays set
        // and the mask is -222, so the else branch runs.
        if (mask == -478) {
            // Every property with a default value was read, so the primary constructor can be used.
            return StreetParking(
                    itinerary as List<String>, origin, potentialSpots!!,
                    probability!!, segments as List<Segment>, stoploss,
                    streets as List<String>, timezone as String, type as String,
                    walkingDistance)
        } else {
            // The parameter list is the ten properties followed by the mask and a marker. The mask
            // bits say which arguments to replace with defaults.
            @Suppress("NAME_SHADOWING")
            val constructorRef = this.constructorRef ?:  StreetParking::class.java.getDeclaredConstructor(List::class.java,
                    Origin::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    List::class.java, Stoploss::class.java, List::class.java, String::class.java,
                    String::class.java, WalkingDistance::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }

            // Unread list and string fields are still null here; the set mask bits make the
            // constructor use defaults for them.
            return constructorRef.newInstance(itinerary, origin, potentialSpots, probability,
                    segments, stoploss, streets, timezone, type, walkingDistance, mask, null)
        }
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StreetParking").append(')') }

    /**
     * Every key is written even when its value is null, so whether a null entry appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: StreetParking?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itinerary")
        stringListAdapter.toJson(writer, value_.itinerary)
        writer.name("origin")
        originAdapter.toJson(writer, value_.origin)
        writer.name("potential_spots")
        intAdapter.toJson(writer, value_.potentialSpots)
        writer.name("probability")
        intAdapter.toJson(writer, value_.probability)
        writer.name("segments")
        segmentListAdapter.toJson(writer, value_.segments)
        writer.name("stoploss")
        stoplossAdapter.toJson(writer, value_.stoploss)
        writer.name("streets")
        stringListAdapter.toJson(writer, value_.streets)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("walking_distance")
        walkingDistanceAdapter.toJson(writer, value_.walkingDistance)
        writer.endObject()
    }
}
