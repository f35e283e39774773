/*
 * Converts BookingShare to and from JSON with Moshi, handing strings and the Share list to
 * adapters obtained from the given Moshi instance. fromJson gathers fields into locals in any
 * order and records in an int mask whether the defaulted shared_with field appeared. It then
 * builds the object either through the ordinary constructor or through a defaults constructor
 * found by reflection and cached for later calls. toJson writes all six names in a fixed order.
 */
package com.ixlarix.android.sdk.bookings.share

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingShareJsonAdapter(moshi: Moshi) : JsonAdapter<BookingShare>() {
    /**
     * Positions here are the indexes selectName returns, so they must match the when branches in
     * fromJson; a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shared_status", "shared_with",
            "shared_at", "accepted_at", "deleted_at", "share_code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sharedStatus")
    private val sharedWithAdapter: JsonAdapter<List<Share>> = moshi.adapter(Types.newParameterizedType(List::class.java, Share::class.java), emptySet(), "sharedWith")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "acceptedAt")

    /**
     * Volatile so a constructor found on one thread is seen by others; concurrent first calls may
     * each look it up and store the same result.
     */
    @Volatile
    private var cachedConstructor: Constructor<BookingShare>? = null

    override fun fromJson(reader: JsonReader): BookingShare {
        reader.beginObject()
        // Each set bit means the matching constructor parameter takes its default; -1 starts with
        // all bits set, and only bit 1, for sharedWith, is ever cleared.
        var mask0 = -1
        var sharedStatus: String? = null
        var sharedWith: List<Share>? = null
        var sharedAt: String? = null
        var acceptedAt: String? = null
        var deletedAt: String? = null
        var shareCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a non-null field fails here with unexpectedNull, unlike the
                // missingProperty error thrown after the loop when the name is absent altogether.
                0 -> sharedStatus = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sharedStatus",
                                "shared_status", reader)
                1 -> {
                    sharedWith = sharedWithAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharedWith", "shared_with", reader)
                    // Clears bit 1: -1 (0xffffffff) becomes 0xfffffffd, marking shared_with as
                    // supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> sharedAt = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sharedAt", "shared_at", reader)
                3 -> acceptedAt = nullableStringAdapter.fromJson(reader)
                4 -> deletedAt = nullableStringAdapter.fromJson(reader)
                5 -> shareCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: input containing shared_with gives mask 0xfffffffd and the plain constructor;
        // input without it leaves -1, so the defaults constructor receives null for sharedWith and
        // the set bit makes it use emptyList() instead.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BookingShare(sharedStatus ?:
                    throw Util.missingProperty("sharedStatus", "shared_status", reader),
                    sharedWith as List<Share>,
                    sharedAt ?: throw Util.missingProperty("sharedAt", "shared_at", reader),
                    acceptedAt,
                    deletedAt,
                    shareCode)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<BookingShare> = this.cachedConstructor
                    ?: BookingShare::class.java.getDeclaredConstructor(String::class.java, java.util.List::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                    sharedStatus ?: throw Util.missingProperty("sharedStatus", "shared_status", reader),
                    sharedWith,
                    sharedAt ?: throw Util.missingProperty("sharedAt", "shared_at", reader),
                    acceptedAt,
                    deletedAt,
                    shareCode,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BookingShare?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shared_status")
        stringAdapter.toJson(writer, value_.sharedStatus)
        writer.name("shared_with")
        sharedWithAdapter.toJson(writer, value_.sharedWith)
        writer.name("shared_at")
        stringAdapter.toJson(writer, value_.sharedAt)
        writer.name("accepted_at")
        nullableStringAdapter.toJson(writer, value_.acceptedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value_.deletedAt)
        writer.name("share_code")
        nullableStringAdapter.toJson(writer, value_.shareCode)
        writer.endObject()
    }

    /**
     * 34 is the length of the built text: 21 for "GeneratedJsonAdapter(", 12 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BookingShare").append(')')
    }
}
