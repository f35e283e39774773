/*
 * Converts Receipt objects to and from JSON objects with Moshi, mapping snake_case JSON names to
 * the nine constructor properties. fromJson matches names through options, whose order fixes the
 * index each branch of the when handles. It keeps one local per property plus a bit mask of
 * parameters that should take their defaults. After the object ends it either calls the primary
 * constructor or, when add_ons was absent, a defaults constructor found by reflection and cached
 * in constructorRef. toJson writes all nine names back in the same order, using the same delegate
 * adapters.
 */
package com.ixlarix.android.sdk.ticket.receipt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<Receipt>() {
    /**
     * The position of each name is what selectName returns, so 0 is user_credit_amount and 8 is
     * payment_type. Reordering these names requires renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_credit_amount",
            "quote_price", "subtotal", "final_price", "coupon_code", "coupon_amount", "add_ons",
            "purchase_time", "payment_type")
    /**
     * One adapter serves all five map-valued properties: user credit amount, quote price,
     * subtotal, final price and coupon amount.
     */
    private val stringMapAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "userCreditAmount")
    /**
     * Shared by couponCode and paymentType, the only two properties whose null is accepted without
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "couponCode")
    private val addOnsAdapter: JsonAdapter<List<ReceiptAddOn>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ReceiptAddOn::class.java),
            emptySet(), "addOns")
    private val purchaseTimeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "purchaseTime")
    @Volatile
    private var constructorRef: Constructor<Receipt>? = null

    override fun fromJson(reader: JsonReader): Receipt? {
        // Starts with every bit set; bit 6 (value 64) stands for addOns and stays set only while
        // add_ons has not been read.
        var _mask = -1
        reader.beginObject()
        var userCreditAmount: Map<String, String>? = null
        var quotePrice: Map<String, String>? = null
        var subtotal: Map<String, String>? = null
        var finalPrice: Map<String, String>? = null
        var couponCode: String? = null
        var couponAmount: Map<String, String>? = null
        var addOns: List<ReceiptAddOn>? = null
        var purchaseTime: String? = null
        var paymentType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped along with their values, so extra JSON
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required map fails here at once, while an absent
                    // key only fails after the object ends.
                    userCreditAmount = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userCreditAmount", "user_credit_amount", reader)
                }
                1 -> {
                    quotePrice = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "quotePrice", "quote_price", reader)
                }
                2 -> {
                    subtotal = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subtotal", "subtotal", reader)
                }
                3 -> {
                    finalPrice = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "finalPrice", "final_price", reader)
                }
                4 -> {
                    // A null or absent coupon_code leaves couponCode null with no error.
                    couponCode = stringAdapter.fromJson(reader)
                }
                5 -> {
                    couponAmount = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "couponAmount", "coupon_amount", reader)
                }
                6 -> {
                    addOns = addOnsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addOns",
                        "add_ons", reader)

                    // Clears the bit of addOns, which has a default value.
                    _mask = _mask and 0xffffffbf.toInt()  // 0xffffffbf = HEX(~64)
                }
                7 -> {
                    purchaseTime = purchaseTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "purchaseTime", "purchase_time", reader)
                }
                8 -> {
                    paymentType = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // -65 is -1 with bit 6 cleared, so this branch runs only when add_ons was read and no
        // parameter needs its default.
        if (_mask == -65) {
            // All parameters present.
            return Receipt(userCreditAmount ?: throw Util.missingProperty("userCreditAmount",
                    "user_credit_amount", reader), quotePrice ?: throw Util.missingProperty("quotePrice",
                    "quote_price", reader), subtotal ?: throw Util.missingProperty("subtotal",
                    "subtotal", reader), finalPrice ?: throw Util.missingProperty("finalPrice",
                    "final_price", reader), couponCode, couponAmount ?: throw Util.missingProperty(
                    "couponAmount", "coupon_amount", reader), addOns as List<ReceiptAddOn>,
                    purchaseTime ?: throw Util.missingProperty(
                    "purchaseTime", "purchase_time", reader), paymentType)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            var constructor = constructorRef
            if (constructor == null) {
                // The parameters are the nine properties followed by an Int mask and the marker
                // type, matching Kotlin's defaults constructor. If Receipt's constructor changes,
                // this list must change too, or getDeclaredConstructor throws.
                constructor = Receipt::class.java.getDeclaredConstructor(
                        Map::class.java, Map::class.java, Map::class.java,
                        Map::class.java, String::class.java, Map::class.java, List::class.java,
                        String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // addOns may be null here; with bit 6 still set in _mask, the constructor uses
            // Receipt's default for it instead. The trailing null fills the marker parameter, and
            // absent required properties still throw missingProperty.
            return constructor.newInstance(
                    userCreditAmount ?: throw Util.missingProperty("userCreditAmount",
                            "user_credit_amount", reader), quotePrice ?: throw Util.missingProperty("quotePrice",
                            "quote_price", reader), subtotal ?: throw Util.missingProperty("subtotal",
                            "subtotal", reader), finalPrice ?: throw Util.missingProperty("finalPrice",
                            "final_price", reader), couponCode, couponAmount
                        ?: throw Util.missingProperty("couponAmount", "coupon_amount", reader),
                    addOns, purchaseTime ?: throw Util.missingProperty("purchaseTime",
                            "purchase_time", reader), paymentType, _mask, null)
        }
    }

    override fun toString(): String {
        // Capacity 29 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 7 for "Receipt" and 1 for the closing parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(")
            append("Receipt")
            append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value_: Receipt?) {
        // A null Receipt is rejected rather than written as JSON null; the message points callers
        // who need nullable support to nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_credit_amount")
        stringMapAdapter.toJson(writer, value_.userCreditAmount)
        writer.name("quote_price")
        stringMapAdapter.toJson(writer, value_.quotePrice)
        writer.name("subtotal")
        stringMapAdapter.toJson(writer, value_.subtotal)
        writer.name("final_price")
        stringMapAdapter.toJson(writer, value_.finalPrice)
        writer.name("coupon_code")
        // couponCode and, below, paymentType may be null and are handed to stringAdapter
        // unchanged.
        stringAdapter.toJson(writer, value_.couponCode)
        writer.name("coupon_amount")
        stringMapAdapter.toJson(writer, value_.couponAmount)
        writer.name("add_ons")
        addOnsAdapter.toJson(writer, value_.addOns)
        writer.name("purchase_time")
        purchaseTimeAdapter.toJson(writer, value_.purchaseTime)
        writer.name("payment_type")
        stringAdapter.toJson(writer, value_.paymentType)
        writer.endObject()
    }
}
