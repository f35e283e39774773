/*
 * Reads and writes BookingPreviewRequestBody as a JSON object with snake_case keys. fromJson
 * collects the four values and tracks in a bit mask which of the two defaulted properties actually
 * appeared. It then either calls the primary constructor or, when any defaulted property was
 * absent, calls Kotlin's synthetic defaults constructor through reflection so the data class's own
 * defaults apply. The reflected constructor is cached after its first use. toJson always writes
 * all four keys.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingPreviewRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<BookingPreviewRequestBody>() {
    /**
     * Cache for the reflected defaults constructor. It is volatile so that a reference stored by
     * one thread is seen by others; concurrent first calls may each look it up, which only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BookingPreviewRequestBody>? = null

    /**
     * Positions 0 to 3 map to the when branches in fromJson, and positions 2 and 3 also name the
     * bit cleared in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quote_id", "auto_apply_coupon",
          "coupon_code", "add_on_ids")

    private val purchaseOptionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
          emptySet(), "purchaseOptionId")

    private val autoApplyCouponAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
          emptySet(), "autoApplyCoupon")

    private val couponCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
          emptySet(), "couponCode")

    /**
     * getFieldJsonQualifierAnnotations reads this annotation back by field name, so the annotation
     * and the name string must stay in step with the field; the qualifier selects which
     * List<String> adapter handles add_on_ids.
     */
    @StringIdsListQualifier
    private val nullableListOfStringAtStringIdsListQualifierAdapter: JsonAdapter<List<String>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                Types.getFieldJsonQualifierAnnotations(BookingPreviewRequestBodyJsonAdapter::class.java,
                      "nullableListOfStringAtStringIdsListQualifierAdapter"), "addOnOptionIds")

    override fun fromJson(reader: JsonReader): BookingPreviewRequestBody {
        var purchaseOptionId: String? = null
        var autoApplyCoupon: Boolean? = null
        var couponCode: String? = null
        var addOnOptionIds: List<String>? = null
        // mask0 starts with every bit set, meaning use the default; bit 2 stands for couponCode
        // and bit 3 for addOnOptionIds, matching their constructor parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // quote_id and auto_apply_coupon have no defaults, so an explicit null fails here
                // and an absent key fails after endObject.
                0 -> {
                    purchaseOptionId = purchaseOptionIdAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("purchaseOptionId", "quote_id", reader)
                }
                1 -> {
                    autoApplyCoupon = autoApplyCouponAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("autoApplyCoupon", "auto_apply_coupon", reader)
                }
                // The bit is cleared even for an explicit JSON null, so a present null is passed
                // through rather than replaced by the default.
                2 -> {
                    couponCode = couponCodeAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    addOnOptionIds = nullableListOfStringAtStringIdsListQualifierAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when both optional keys are present, bits 2 and 3 are cleared, leaving
        // 0xfffffff3, and the primary constructor is used. With only coupon_code present, the mask
        // is 0xfffffffb, bit 3 is still set, and the reflective path defaults addOnOptionIds.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BookingPreviewRequestBody(
                purchaseOptionId = purchaseOptionId ?: throw
                        Util.missingProperty("purchaseOptionId", "quote_id", reader),
                autoApplyCoupon = autoApplyCoupon ?: throw
                        Util.missingProperty("autoApplyCoupon", "auto_apply_coupon", reader),
                couponCode = couponCode,
                addOnOptionIds = addOnOptionIds
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BookingPreviewRequestBody> =
                this.constructorRef ?:
                        BookingPreviewRequestBody::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments mirror the parameter types looked up above: the four properties, then
            // the mask as an int, then null for the marker parameter. The required properties are
            // still checked before the call.
            return localConstructor.newInstance(
                 purchaseOptionId ?: throw Util.missingProperty("purchaseOptionId", "quote_id", reader),
                 autoApplyCoupon ?: throw Util.missingProperty("autoApplyCoupon", "auto_apply_coupon", reader),
                 couponCode,
                 addOnOptionIds,
                 mask0,
                 /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BookingPreviewRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Nullable properties are handed to their adapters as null rather than skipped, so the
            // writer alone decides whether null pairs appear.
            name("quote_id")
            purchaseOptionIdAdapter.toJson(writer, value_.purchaseOptionId)
            name("auto_apply_coupon")
            autoApplyCouponAdapter.toJson(writer, value_.autoApplyCoupon)
            name("coupon_code")
            couponCodeAdapter.toJson(writer, value_.couponCode)
            name("add_on_ids")
            nullableListOfStringAtStringIdsListQualifierAdapter.toJson(writer, value_.addOnOptionIds)
            endObject()
        }
    }

    /**
     * Capacity 47 is the exact final length: 21 for the prefix, 25 for the class name and one for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("BookingPreviewRequestBody").append(')')
    }
}
