/*
 * Converts OslTicketRequestBody to and from JSON with Moshi, mapping the keys in options onto the
 * eight constructor parameters. Reading walks the object once, storing each known value and
 * skipping unknown keys, while mask0 records whether the two defaulted parameters, addOnIds and
 * type, appeared. If both appeared, the plain constructor runs. Otherwise the Kotlin synthetic
 * defaults constructor is looked up by reflection, cached in constructorRef and passed the mask.
 * Writing emits every key in a fixed order through per-type adapters that are built once in the
 * constructor.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OslTicketRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OslTicketRequestBody>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches and the mask bits: index 5 is bit 0x20 and index 7 is bit 0x80.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("location_id", "quote_ids", "scheduled_end_quote_id", "vehicle_id",
            "saved_payment_token", "add_on_ids", "coupon_code", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "locationId")

    /**
     * Types.getFieldJsonQualifierAnnotations reads the qualifier from this field by its name, so
     * the annotation and the quoted field name must stay in step for Moshi to pick the
     * StringIdsListQualifier list adapter.
     */
    @StringIdsListQualifier
    private val listOfStringAtStringIdsListQualifierAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(javaClass,
                "listOfStringAtStringIdsListQualifierAdapter"), "quoteIds")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "vehicleId")

    @StringIdsListQualifier
    private val nullableListOfStringAtStringIdsListQualifierAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(javaClass,
                "nullableListOfStringAtStringIdsListQualifierAdapter"), "addOnIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "couponCode")

    /**
     * Caches the defaults constructor found by reflection. Volatile makes a stored value visible
     * to other threads, and a race only means the constructor is looked up twice.
     */
    @Volatile
    private var constructorRef: Constructor<OslTicketRequestBody>? = null

    override fun fromJson(reader: JsonReader): OslTicketRequestBody {
        var locationId: String? = null
        var quoteIds: List<String>? = null
        var scheduledEndQuoteId: String? = null
        var vehicleId: Long? = null
        var savedPaymentToken: String? = null
        var addOnIds: List<String>? = null
        var couponCode: String? = null
        var type: String? = null
        // Starts with every bit set, meaning every parameter takes its default, and only bits 0x20
        // and 0x80 are ever cleared, for addOnIds and type.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null and an absent key both give null.
                    locationId = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    quoteIds = nullableListOfStringAtStringIdsListQualifierAdapter.fromJson(reader)
                }
                2 -> {
                    scheduledEndQuoteId = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    vehicleId = nullableLongAdapter.fromJson(reader)
                }
                4 -> {
                    savedPaymentToken = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    addOnIds = nullableListOfStringAtStringIdsListQualifierAdapter.fromJson(reader)
                    // addOnIds was present: clear its default bit
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    couponCode = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    // An explicit JSON null for type still clears its bit, so the result keeps
                    // null rather than the default osl.
                    type = nullableStringAdapter.fromJson(reader)
                    // type was present: clear its default bit
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // Example: with add_on_ids and type both present, -1 and not 0x20 and not 0x80 gives
        // 0xffffff5f, so the plain constructor runs. If type is missing, mask0 stays 0xffffffdf
        // and the reflective path fills in osl.
        return if (mask0 == 0xffffff5f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            OslTicketRequestBody(
                locationId = locationId,
                quoteIds = quoteIds,
                scheduledEndQuoteId = scheduledEndQuoteId,
                vehicleId = vehicleId,
                savedPaymentToken = savedPaymentToken,
                addOnIds = addOnIds,
                couponCode = couponCode,
                type = type
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OslTicketRequestBody> =
                this.constructorRef ?:
                OslTicketRequestBody::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, String::class.java, Long::class.javaObjectType,
                String::class.java, List::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask tells the synthetic constructor which parameters take their defaults, and
            // the final null fills the marker parameter.
            localConstructor.newInstance(
                locationId,
                quoteIds,
                scheduledEndQuoteId,
                vehicleId,
                savedPaymentToken,
                addOnIds,
                couponCode,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OslTicketRequestBody?) {
        // Only non-null values are accepted here, and callers wrap the adapter with nullSafe to
        // let null through.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written on every call, and whether a null value keeps its key depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("location_id")
        stringAdapter.toJson(writer, value_.locationId)
        writer.name("quote_ids")
        listOfStringAtStringIdsListQualifierAdapter.toJson(writer, value_.quoteIds)
        writer.name("scheduled_end_quote_id")
        stringAdapter.toJson(writer, value_.scheduledEndQuoteId)
        writer.name("vehicle_id")
        nullableLongAdapter.toJson(writer, value_.vehicleId)
        writer.name("saved_payment_token")
        stringAdapter.toJson(writer, value_.savedPaymentToken)
        writer.name("add_on_ids")
        nullableListOfStringAtStringIdsListQualifierAdapter.toJson(writer, value_.addOnIds)
        writer.name("coupon_code")
        nullableStringAdapter.toJson(writer, value_.couponCode)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("OslTicketRequestBody").append(')')
        }
    }
}
