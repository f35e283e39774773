/*
 * Converts TicketRequestBody to and from JSON with Moshi's streaming reader and writer. fromJson
 * collects each known key into a local, skips unknown keys, and builds the object only after the
 * closing brace, so the presence checks see the whole object. toJson emits the five keys in a
 * fixed order.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TicketRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<TicketRequestBody>() {
    /**
     * selectName returns a position in this list, so its order must match branches 0 to 4 in
     * fromJson; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ticket_encoded_string",
        "ticket_type",
        "saved_payment_token",
        "payment_method_nonce",
        "coupon_code"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "encodedTicket")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "savedPaymentToken")

    override fun fromJson(reader: JsonReader): TicketRequestBody {
        reader.beginObject()
        var encodedTicket: String? = null
        var ticketType: String? = null
        var savedPaymentToken: String? = null
        var nonceToken: String? = null
        var couponCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // ticket_encoded_string and ticket_type are required by this adapter even though
                // the data class allows null: an explicit JSON null throws at once, and a missing
                // key throws after endObject.
                0 -> encodedTicket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encodedTicket",
                        "ticket_encoded_string", reader)
                1 -> ticketType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketType",
                        "ticket_type", reader)
                // The payment and coupon keys accept JSON null; if a key repeats, its last value
                // wins, as in every branch.
                2 -> savedPaymentToken = nullableStringAdapter.fromJson(reader)
                3 -> nonceToken = nullableStringAdapter.fromJson(reader)
                4 -> couponCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TicketRequestBody(
                encodedTicket = encodedTicket ?: throw Util.missingProperty("encodedTicket",
                        "ticket_encoded_string", reader),
                ticketType = ticketType ?: throw Util.missingProperty("ticketType", "ticket_type", reader),
                savedPaymentToken = savedPaymentToken,
                nonceToken = nonceToken,
                couponCode = couponCode
        )}

    /**
     * 39 is the exact length of GeneratedJsonAdapter(TicketRequestBody): 21 + 17 + 1 characters.
     */
    override fun toString(): String =
      StringBuilder(39)
          .append("GeneratedJsonAdapter(").append("TicketRequestBody")
          .append(')')
          .toString()


    override fun toJson(writer: JsonWriter, value_: TicketRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket_encoded_string")
        stringAdapter.toJson(writer, value_.encodedTicket)
        writer.name("ticket_type")
        stringAdapter.toJson(writer, value_.ticketType)
        // With Moshi's default writer settings a null optional value drops both name and value,
        // while with serializeNulls the key is written as JSON null.
        writer.name("saved_payment_token")
        nullableStringAdapter.toJson(writer, value_.savedPaymentToken)
        writer.name("payment_method_nonce")
        nullableStringAdapter.toJson(writer, value_.nonceToken)
        writer.name("coupon_code")
        nullableStringAdapter.toJson(writer, value_.couponCode)
        writer.endObject()}
}
