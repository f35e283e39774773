/*
 * Converts ExtendBookingRequestBody to and from a JSON object by matching keys against a fixed
 * name table and handing each value to a String, nullable String or Boolean adapter. fromJson
 * gathers fields into locals and uses a bitmask to track which defaulted properties appeared. If
 * all of them appeared it calls the plain constructor; otherwise it calls the Kotlin
 * default-argument constructor, which it finds by reflection and caches. toJson writes all six
 * names in a fixed order.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class ExtendBookingRequestBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<ExtendBookingRequestBody>() {

    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quote_id", "final_price",
            "saved_payment_token", "payment_method_nonce", "authorization_code",
            "send_email_confirmation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "purchaseOptionId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "paymentMethodId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "sendEmailConfirmation")

    @Volatile
    private var constructorRef: Constructor<ExtendBookingRequestBody>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ExtendBookingRequestBody").append(')') }

    override fun fromJson(reader: JsonReader): ExtendBookingRequestBody {
        var purchaseOptionId: String? = null
        var finalPrice: String? = null
        var paymentMethodId: String? = null
        var paymentNonce: String? = null
        var authorizationCode: String? = null
        // Starts as false rather than null so it can be passed as a primitive; when the key is
        // absent, bit 0x20 stays set and the default true is used instead.
        var sendEmailConfirmation: Boolean? = false
        // Each optional key that is found clears the bit whose position is its constructor
        // parameter index, from 2 to 5; bits left set tell the default constructor to use the
        // declared defaults.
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
                    // An explicit JSON null for a required key fails here with unexpectedNull; an
                    // absent key fails later with missingProperty.
                    purchaseOptionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseOptionId",
                            "quote_id", reader)
                }
                1 -> {
                    finalPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalPrice", "final_price",
                            reader)
                }
                2 -> {
                    paymentMethodId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    paymentNonce = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    authorizationCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    sendEmailConfirmation = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sendEmailConfirmation", "send_email_confirmation", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used directly.
        if (mask0 == 0x0000003c.inv()) {
            return ExtendBookingRequestBody(purchaseOptionId ?: throw Util.missingProperty("purchaseOptionId",
                    "quote_id", reader), finalPrice ?: throw Util.missingProperty("finalPrice", "final_price",
                    reader), paymentMethodId, paymentNonce, authorizationCode, sendEmailConfirmation!!)
        }
        // Uses the cached constructor, or looks it up by the six property types plus the int mask
        // and marker, then invokes it with mask0 so absent fields get their declared defaults.
        return constructorRef?.newInstance(purchaseOptionId ?: throw Util.missingProperty("purchaseOptionId",
                "quote_id", reader), finalPrice ?: throw Util.missingProperty("finalPrice", "final_price", reader),
                paymentMethodId, paymentNonce, authorizationCode, sendEmailConfirmation, mask0, null) ?:
                ExtendBookingRequestBody::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
            constructorRef = this
        }.newInstance(purchaseOptionId ?: throw Util.missingProperty("purchaseOptionId", "quote_id", reader),
                finalPrice ?: throw Util.missingProperty("finalPrice", "final_price", reader),
                paymentMethodId, paymentNonce, authorizationCode, sendEmailConfirmation, mask0, null)
    }

    /**
     * Passes every property, null optional ones included, to its adapter under the names fromJson
     * reads, so the output decodes back to an equal value.
     */
    override fun toJson(writer: JsonWriter, value_: ExtendBookingRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quote_id")
        stringAdapter.toJson(writer, value_.purchaseOptionId)
        writer.name("final_price")
        stringAdapter.toJson(writer, value_.finalPrice)
        writer.name("saved_payment_token")
        nullableStringAdapter.toJson(writer, value_.paymentMethodId)
        writer.name("payment_method_nonce")
        nullableStringAdapter.toJson(writer, value_.paymentNonce)
        writer.name("authorization_code")
        nullableStringAdapter.toJson(writer, value_.authorizationCode)
        writer.name("send_email_confirmation")
        booleanAdapter.toJson(writer, value_.sendEmailConfirmation)
        writer.endObject()
    }
}
