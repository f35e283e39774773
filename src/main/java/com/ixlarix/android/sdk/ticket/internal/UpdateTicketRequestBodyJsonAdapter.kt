/*
 * Reads and writes UpdateTicketRequestBody as JSON while tracking which keys that have Kotlin
 * defaults were absent. fromJson records presence in a bit mask; when both optional keys appeared
 * it calls the ordinary constructor, otherwise it calls Kotlin's synthetic defaults constructor
 * through reflection, cached in constructorRef. The type key is required on both paths, and toJson
 * emits the three keys in declaration order.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UpdateTicketRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTicketRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coupon_code", "saved_payment_token",
            "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "couponCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<UpdateTicketRequestBody>? = null

    override fun fromJson(reader: JsonReader): UpdateTicketRequestBody {
        reader.beginObject()
        // Bits stay set for parameters that were absent and should take their defaults
        var i = -1

        var couponCode: String? = null
        var savedPaymentToken: String? = null
        var type: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    couponCode = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces the default.
                    i = i and 0x1.inv()
                }
                1 -> {
                    savedPaymentToken = nullableStringAdapter.fromJson(reader)
                    i = i and 0x2.inv()
                }
                // type has no default and so no bit; a JSON null for it throws immediately.
                2 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, reached only when both optional keys were
        // read; with only coupon_code present, i is 0xfffffffe and the else branch lets
        // savedPaymentToken default to null.
        return if (i == 0xfffffffc.toInt()) {
           UpdateTicketRequestBody(
                    couponCode = couponCode,
                    savedPaymentToken = savedPaymentToken,
                    type = type ?: throw Util.missingProperty("type", "type", reader))
        } else {
            // Synthetic defaults constructor applies defaults for the masked parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UpdateTicketRequestBody> =
                    this.constructorRef ?: UpdateTicketRequestBody::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it}
            // Arguments follow the synthetic signature looked up above: the three properties, the
            // mask i, then null for the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                    couponCode,
                    savedPaymentToken,
                    type ?: throw Util.missingProperty("type", "type", reader),
                    i,
                    null)}}

    /**
     * 45 is the exact length of GeneratedJsonAdapter(UpdateTicketRequestBody): 21 + 23 + 1
     * characters.
     */
    override fun toString(): String =
      StringBuilder(45)
          .append("GeneratedJsonAdapter(").append("UpdateTicketRequestBody")
          .append(')')
          .toString()


    override fun toJson(writer: JsonWriter, value_: UpdateTicketRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // With default writer settings a null couponCode or savedPaymentToken leaves its key out
        // of the output.
        writer.beginObject()
        writer.name("coupon_code")
        nullableStringAdapter.toJson(writer, value_.couponCode)
        writer.name("saved_payment_token")
        nullableStringAdapter.toJson(writer, value_.savedPaymentToken)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()}
}
