/*
 * Converts Booking objects to and from JSON with Moshi, mapping each snake_case key to one Booking
 * constructor parameter. fromJson reads keys in any order into local variables and rejects
 * explicit nulls for non-nullable fields. It then builds the Booking through the primary
 * constructor or through Kotlin's synthetic defaults constructor, depending on which defaulted
 * fields appeared. toJson writes every field in a fixed key order. Delegate adapters are resolved
 * once per instance and shared by fields of the same type, and the reflective constructor is
 * looked up lazily and cached.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.bookings.internal.BookingEmbedded
import com.ixlarix.android.sdk.common.CancellableStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BookingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Booking>() {

    /**
     * selectName returns a key's position in this list, or -1 for an unlisted key, so the order
     * here must match the numbered cases in fromJson and the bit positions used for the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "scan_code",
        "start_time",
        "end_time",
        "price_paid",
        "pass_value",
        "authorization_code",
        "type",
        "cancellable_status",
        "on_demand",
        "share_manageable",
        "times_tbd",
        "_embedded"
    )

    /**
     * The third argument is the property name Moshi reports in its error messages.
     */
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    /**
     * Shared by scanCode and authorizationCode, the two fields that may hold null; neither gets a
     * null check.
     */
    private val scanCodeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scanCode"
    )

    /**
     * Shared by startTime, endTime and type; fromJson null-checks each result.
     */
    private val startTimeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "startTime"
    )

    /**
     * Shared by pricePaid and passValue, both string-to-string maps.
     */
    private val pricePaidAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, String::class.java
        ),
        emptySet(),
        "pricePaid"
    )

    private val cancellableStatusAdapter: JsonAdapter<CancellableStatus> =
        moshi.adapter(
            CancellableStatus::class.java,
            emptySet(),
            "cancellableStatus"
        )

    /**
     * Shared by isOnDemand, isShareManageable and isTimeTBD.
     */
    private val isOnDemandAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isOnDemand"
    )

    private val embeddedAdapter: JsonAdapter<BookingEmbedded> = moshi.adapter(
        BookingEmbedded::class.java,
        emptySet(),
        "embedded"
    )

    /**
     * Filled on first use by the defaults path of fromJson; two threads that both see null each do
     * the lookup and store an equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<Booking>? = null

    override fun fromJson(reader: JsonReader): Booking {
        // A local left null means its key never appeared; the checks after the loop turn that into
        // a missing-property error for required fields.
        var cancellableStatus: CancellableStatus? = null
        var type: String? = null
        var authorizationCode: String? = null
        reader.beginObject()
        // These false values are only placeholders: when a boolean key is absent its mask bit
        // stays set, and the synthetic constructor uses Booking's own default instead.
        var isTimeTBD: Boolean? = false
        var isOnDemand: Boolean? = false
        var isShareManageable: Boolean? = false
        var passValue: Map<String, String>? = null
        var pricePaid: Map<String, String>? = null
        var startTime: String? = null
        var endTime: String? = null
        var embedded: BookingEmbedded? = null
        var scanCode: String? = null
        var id: Long? = null
        // A bit is cleared for each property with a default value that was present in the JSON
        var mask = -1
        // A key that appears twice is read twice, and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here fails immediately, naming both the Kotlin
                    // property and the JSON key.
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                    }
                }
                // No null check, so both an absent key and a JSON null leave scanCode null.
                1 -> scanCode = scanCodeAdapter.fromJson(reader)
                2 -> {
                    startTime = startTimeAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull(
                            "startTime", "start_time", reader
                        )
                    }
                }
                3 -> {
                    endTime = startTimeAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull(
                            "endTime", "end_time", reader
                        )
                    }
                }
                4 -> {
                    pricePaid = pricePaidAdapter.fromJson(reader)
                    if (pricePaid == null) {
                        throw Util.unexpectedNull(
                            "pricePaid", "price_paid", reader
                        )
                    }
                }
                5 -> {
                    passValue = pricePaidAdapter.fromJson(reader)
                    if (passValue == null) {
                        throw Util.unexpectedNull(
                            "passValue", "pass_value", reader
                        )
                    }
                    // Clears bit 5 (0x20), matching pass_value's position 5 in options and
                    // passValue's position 5 in the constructor.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> authorizationCode = scanCodeAdapter.fromJson(reader)
                7 -> {
                    type = startTimeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type", "type", reader
                        )
                    }
                }
                8 -> {
                    cancellableStatus = cancellableStatusAdapter.fromJson(reader)
                    if (cancellableStatus == null) {
                        throw Util.unexpectedNull(
                            "cancellableStatus", "cancellable_status", reader
                        )
                    }
                }
                9 -> {
                    isOnDemand = isOnDemandAdapter.fromJson(reader)
                    if (isOnDemand == null) {
                        throw Util.unexpectedNull(
                            "isOnDemand", "on_demand", reader
                        )
                    }
                    // Clears bit 9 (0x200), matching on_demand's index 9.
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    isShareManageable = isOnDemandAdapter.fromJson(reader)
                    if (isShareManageable == null) {
                        throw Util.unexpectedNull(
                            "isShareManageable", "share_manageable", reader
                        )
                    }
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    isTimeTBD = isOnDemandAdapter.fromJson(reader)
                    if (isTimeTBD == null) {
                        throw Util.unexpectedNull(
                            "isTimeTBD", "times_tbd", reader
                        )
                    }
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    embedded = embeddedAdapter.fromJson(reader)
                    if (embedded == null) {
                        throw Util.unexpectedNull(
                            "embedded", "_embedded", reader
                        )
                    }
                }
            }
        }
        // 0xfffff1df is -1 with bits 5, 9, 10 and 11 cleared (0x20 + 0x200 + 0x400 + 0x800 =
        // 0xE20). If only times_tbd is absent, the mask ends as 0xfffff9df, so it fails this test
        // and takes the defaults path.
        reader.endObject()
        // All properties with defaults were present: the primary constructor can be used directly
        if (mask == 0xfffff1df.toInt()) {
            // Required fields have no mask bit, so their presence is still checked here
            // individually.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (startTime == null) {
                throw Util.missingProperty("startTime", "start_time", reader)
            }
            if (endTime == null) {
                throw Util.missingProperty("endTime", "end_time", reader)
            }
            if (pricePaid == null) {
                throw Util.missingProperty("pricePaid", "price_paid", reader)
            }
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            if (cancellableStatus == null) {
                throw Util.missingProperty(
                    "cancellableStatus", "cancellable_status", reader
                )
            }
            if (embedded == null) {
                throw Util.missingProperty("embedded", "_embedded", reader)
            }
            // The casts cannot fail on this path, because a cleared bit means the loop assigned
            // that value and null-checked it.
            return Booking(
                id,
                scanCode,
                startTime,
                endTime,
                pricePaid,
                passValue as Map<String, String>,
                authorizationCode,
                type,
                cancellableStatus,
                isOnDemand as Boolean,
                isShareManageable as Boolean,
                isTimeTBD as Boolean,
                embedded
            )
        } else {
            // The parameter list is the 13 constructor fields followed by an Int bitmask and a
            // DefaultConstructorMarker, which is the signature Kotlin generates for a constructor
            // with default arguments.
            val localConstructor: Constructor<Booking> =
                this.cachedConstructor ?: Booking::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Map::class.java,
                    String::class.java,
                    String::class.java,
                    CancellableStatus::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    BookingEmbedded::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // Passes the mask so the constructor substitutes defaults wherever a bit is still set,
            // and null for the marker parameter; the placeholder values at those positions are
            // ignored.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                scanCode,
                startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
                endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
                pricePaid ?: throw Util.missingProperty("pricePaid", "price_paid", reader),
                passValue,
                authorizationCode,
                type ?: throw Util.missingProperty("type", "type", reader),
                cancellableStatus ?: throw Util.missingProperty(
                    "cancellableStatus", "cancellable_status", reader
                ),
                isOnDemand,
                isShareManageable,
                isTimeTBD,
                embedded ?: throw Util.missingProperty("embedded", "_embedded", reader),
                mask,
                null
            )
        }
    }

    override fun toString(): String {
        // The capacity 29 equals the length of "GeneratedJsonAdapter(Booking)".
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Booking").append(')').toString()
    }

    override fun toJson(writer: JsonWriter, value_: Booking?) {
        // This adapter does not accept null, so a nullable Booking must go through a nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes all 13 keys in the same order as options, using the same shared delegate adapters
        // as fromJson.
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("scan_code")
        // scanCode may be null; Moshi's JsonWriter drops a name whose value is null unless the
        // writer is set to serialize nulls.
        this.scanCodeAdapter.toJson(writer, value_.scanCode)
        writer.name("start_time")
        this.startTimeAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        this.startTimeAdapter.toJson(writer, value_.endTime)
        writer.name("price_paid")
        this.pricePaidAdapter.toJson(writer, value_.pricePaid)
        writer.name("pass_value")
        this.pricePaidAdapter.toJson(writer, value_.passValue)
        writer.name("authorization_code")
        // authorizationCode may also be null, so the same null handling applies to this key.
        this.scanCodeAdapter.toJson(writer, value_.authorizationCode)
        writer.name("type")
        this.startTimeAdapter.toJson(writer, value_.type)
        writer.name("cancellable_status")
        this.cancellableStatusAdapter.toJson(writer, value_.cancellableStatus)
        writer.name("on_demand")
        this.isOnDemandAdapter.toJson(writer, value_.isOnDemand)
        writer.name("share_manageable")
        this.isOnDemandAdapter.toJson(writer, value_.isShareManageable)
        writer.name("times_tbd")
        this.isOnDemandAdapter.toJson(writer, value_.isTimeTBD)
        writer.name("_embedded")
        // The embedded object is written last under "_embedded", the same key fromJson reads it
        // from.
        this.embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }
}
