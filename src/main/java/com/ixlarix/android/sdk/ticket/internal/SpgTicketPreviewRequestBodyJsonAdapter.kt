/*
 * Converts SpgTicketPreviewRequestBody to and from a JSON object with snake_case keys. fromJson
 * reads the object one key at a time and decodes each value through delegate adapters taken from
 * the Moshi instance at construction. It checks the required fields only after the whole object
 * has been read. toJson writes all four keys in a fixed order. The adapter keeps no state between
 * calls.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SpgTicketPreviewRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpgTicketPreviewRequestBody>() {
    /**
     * selectName returns the position of the key in this list, so the when branches 0 to 3 in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket_encoded_string",
            "ticket_type", "coupon_code", "auto_apply_coupon")

    /**
     * Shared by both required string keys; its type is non-null, and the ?: throw branches in
     * fromJson reject a JSON null for those keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "ticketEncodedString")

    /**
     * Separate from stringAdapter so that coupon_code can decode to null without failing.
     */
    private val couponCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "couponCode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "autoApplyCoupon")

    override fun fromJson(reader: JsonReader): SpgTicketPreviewRequestBody {
        // These locals start as null so that a key that never appears can be detected after the
        // loop.
        var ticketEncodedString: String? = null
        var ticketType: String? = null
        var couponCode: String? = null
        var autoApplyCoupon: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here with unexpectedNull; an absent key
                // fails later with missingProperty.
                0 -> ticketEncodedString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketEncodedString", "ticket_encoded_string", reader)
                1 -> ticketType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketType", "ticket_type", reader)
                // No null check, so couponCode stays null whether coupon_code is explicitly null
                // or absent.
                2 -> couponCode = couponCodeAdapter.fromJson(reader)
                3 -> autoApplyCoupon = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoApplyCoupon", "auto_apply_coupon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after endObject, so a missing key is reported after the
        // whole object has been read.
        reader.endObject()
        return SpgTicketPreviewRequestBody(
                ticketEncodedString = ticketEncodedString ?: throw Util.missingProperty("ticketEncodedString", "ticket_encoded_string", reader),
                ticketType = ticketType ?: throw Util.missingProperty("ticketType", "ticket_type", reader),
                couponCode = couponCode,
                autoApplyCoupon = autoApplyCoupon ?: throw Util.missingProperty("autoApplyCoupon", "auto_apply_coupon", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: SpgTicketPreviewRequestBody?) {
        if (value_ == null) {
            // A null body is accepted only through the nullSafe wrapper, which handles null before
            // calling this method.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket_encoded_string")
        stringAdapter.toJson(writer, value_.ticketEncodedString)
        writer.name("ticket_type")
        stringAdapter.toJson(writer, value_.ticketType)
        writer.name("coupon_code")
        // A null couponCode is written as a JSON null, and whether the key appears at all depends
        // on the writer's serializeNulls setting.
        couponCodeAdapter.toJson(writer, value_.couponCode)
        writer.name("auto_apply_coupon")
        booleanAdapter.toJson(writer, value_.autoApplyCoupon)
        writer.endObject()
    }

    /**
     * The capacity is the exact length: 21 characters for "GeneratedJsonAdapter(", 27 for the type
     * name, and 1 for ")", which makes 49.
     */
    override fun toString(): String = StringBuilder(49).apply {
        append("GeneratedJsonAdapter(").append("SpgTicketPreviewRequestBody").append(')')
    }.toString()
}
