/*
 * Converts Restrictions to and from JSON with Moshi, passing ParkingRestriction and string-list
 * values to adapters taken from the supplied Moshi instance. fromJson records in a bit mask which
 * of the four keys it has seen. When all four appear, it calls the constructor directly; otherwise
 * it calls the Kotlin default-argument constructor through reflection, so absent keys take their
 * declared defaults. toJson always writes all four keys.
 */
package com.ixlarix.android.sdk.quote.street

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RestrictionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Restrictions>() {

    /**
     * selectName returns indices 0 to 3 for these names in this order, and the when branches in
     * fromJson rely on that order.
     */
    private val options = JsonReader.Options.of(
        "left_allowed", "right_allowed", "left", "right"
    )

    private val parkingRestrictionAdapter = moshi.adapter<ParkingRestriction>(
        ParkingRestriction::class.java, emptySet(), "leftAllowed")
    private val stringListAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "leftRestrictions")

    /**
     * Caches the default-argument constructor, which is looked up the first time it is needed. It
     * is volatile so a lookup made on one thread is visible to the others, and a race only repeats
     * the same lookup.
     */
    @Volatile private var constructorRef: Constructor<Restrictions>? = null

    override fun fromJson(reader: JsonReader): Restrictions {
        reader.beginObject()
        // Starts with every bit set, and each key read clears its own bit: left_allowed clears bit
        // 0, right_allowed bit 1, left bit 2 and right bit 3. A bit that is still set marks a
        // parameter that needs its default.
        var mask0 = -1
        var leftAllowed: ParkingRestriction? = null
        var rightAllowed: ParkingRestriction? = null
        var leftRestrictions: List<String>? = null
        var rightRestrictions: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any of the four keys throws instead of falling back to the
                    // default; only an absent key gets the default.
                    leftAllowed = parkingRestrictionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftAllowed", "left_allowed", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    rightAllowed = parkingRestrictionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightAllowed", "right_allowed", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    leftRestrictions = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftRestrictions", "left", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    rightRestrictions = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightRestrictions", "right", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    // Unrecognised keys are skipped along with their values, so extra fields in
                    // the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When all four low bits are cleared, every key was present, so the non-null assertions
        // cannot fail. A duplicated key overwrites the earlier value and leaves its bit cleared.
        if (mask0 == 0xfffffff0.toInt()) {
            return Restrictions(
                leftAllowed!!,
                rightAllowed!!,
                leftRestrictions!!,
                rightRestrictions!!
            )
        } else {
            // Example: a body with only left_allowed leaves mask0 at 0xfffffffe. Bits 1 to 3 then
            // tell the constructor to use the defaults for rightAllowed, leftRestrictions and
            // rightRestrictions, and it ignores the nulls passed for them.
            val constructorRef = constructorRef ?: Restrictions::class.java.getDeclaredConstructor(
                ParkingRestriction::class.java,
                ParkingRestriction::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructorRef.newInstance(
                leftAllowed,
                rightAllowed,
                leftRestrictions,
                rightRestrictions,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Restrictions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names that fromJson matches, so fromJson reads this
        // output without skipping any key.
        writer.beginObject()
        writer.name("left_allowed")
        parkingRestrictionAdapter.toJson(writer, value_.leftAllowed)
        writer.name("right_allowed")
        parkingRestrictionAdapter.toJson(writer, value_.rightAllowed)
        writer.name("left")
        stringListAdapter.toJson(writer, value_.leftRestrictions)
        writer.name("right")
        stringListAdapter.toJson(writer, value_.rightRestrictions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Restrictions)"
    }
}
