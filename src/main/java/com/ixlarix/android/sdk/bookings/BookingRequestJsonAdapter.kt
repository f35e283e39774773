/*
 * Maps JSON objects to BookingRequest and back with Moshi, using one delegate adapter for each
 * field type that is resolved once at construction. fromJson reads keys in any order into local
 * variables and records in a bitmask which optional keys appeared. When every optional key was
 * seen, it calls the primary constructor directly. Otherwise it calls BookingRequest's synthetic
 * defaults constructor by reflection, so that parameters whose keys were absent get their declared
 * defaults. toJson writes every property in a fixed key order.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is taken from the given Moshi instance during construction, so any custom
 * adapters must already be registered on it.
 */
public class BookingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BookingRequest>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson and the mask bit cleared in each branch depend on this order: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quote_id", "final_price", "add_on_ids",
			"payment_method_nonce", "saved_payment_token", "coupon_code", "auto_apply_coupon", "plate_number",
			"vehicle_id", "customer_email", "send_email_confirmation", "expense_memo", "venue_id",
			"book_extended_times", "marketing_allowed", "forter_fields")

    /**
     * This is the non-null String adapter, and both quote_id and final_price are read and written
     * through it, so a JSON null for either of them is rejected.
     */
    private val purchaseOptionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"purchaseOptionId")

    /**
     * The qualifier on this field is looked up reflectively by the field's own name, so renaming
     * the field without changing the string below would drop the qualifier.
     */
    @StringIdsListQualifier
	private val nullableListOfStringAtStringIdsListQualifierAdapter: JsonAdapter<List<String>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
					Types.getFieldJsonQualifierAnnotations(
							BookingRequestJsonAdapter::class.java,
							"nullableListOfStringAtStringIdsListQualifierAdapter"),
					"addOnOptionIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"paymentMethodNonce")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
			"autoApplyCoupon")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
			emptySet(), "vehicleId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
			emptySet(), "isMarketingAllowed")

    private val forterFieldsAdapter: JsonAdapter<ForterFields?> = moshi.adapter(ForterFields::class.java,
			emptySet(), "forterFields")

    /**
     * This holds the defaults constructor once it has been looked up. Volatile makes a cached
     * value visible to other threads, and concurrent first calls may each perform the lookup, with
     * the last write kept.
     */
    @Volatile
    private var constructorRef: Constructor<BookingRequest>? = null

    /**
     * The capacity is exactly the result's length: 21 + 14 + 1 = 36 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BookingRequest").append(')')
    }

    /**
     * Required keys that are missing throw missingProperty only once the object has been fully
     * read, while an explicit JSON null for a non-null field throws unexpectedNull at that key.
     */
    override fun fromJson(reader: JsonReader): BookingRequest {
        var purchaseOptionId: String? = null
        var finalPrice: String? = null
        var addOnOptionIds: List<String>? = null
        var paymentMethodNonce: String? = null
        var paymentMethodId: String? = null
        var couponCode: String? = null
        // The three non-null Booleans start as false only so that they can fill primitive slots;
        // when the key is absent, its mask bit stays set and the defaults constructor substitutes
        // the declared default.
        var autoApplyCoupon: Boolean? = false
        var plateNumber: String? = null
        var vehicleId: Long? = null
        var email: String? = null
        var sendEmailConfirmation: Boolean? = false
        var expenseMemo: String? = null
        var venueId: Long? = null
        var bookExtendedTimes: Boolean? = false
        var isMarketingAllowed: Boolean? = null
        var forterFields: ForterFields? = null
        // All 32 bits start set. Reading optional key n clears bit n (for n from 2 through 15).
        // Bits 0 and 1 belong to the two required keys and are never cleared.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
				-1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
				0 -> {
                    purchaseOptionId = purchaseOptionIdAdapter.fromJson(reader)
                    if (purchaseOptionId == null) {
                        throw Util.unexpectedNull("purchaseOptionId", "quote_id", reader)
                    }
                }
				1 -> {
                    finalPrice = purchaseOptionIdAdapter.fromJson(reader)
                    if (finalPrice == null) {
                        throw Util.unexpectedNull("finalPrice", "final_price", reader)
                    }
                }
				// A key that is present with a JSON null still clears its bit, so null is passed
				// explicitly instead of the parameter's default.
				2 -> {
                    addOnOptionIds = nullableListOfStringAtStringIdsListQualifierAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
				3 -> {
                    paymentMethodNonce = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
				4 -> {
                    paymentMethodId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
				5 -> {
                    couponCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
				6 -> {
                    autoApplyCoupon = booleanAdapter.fromJson(reader)
                    if (autoApplyCoupon == null) {
                        throw Util.unexpectedNull("autoApplyCoupon", "auto_apply_coupon", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
				7 -> {
                    plateNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
				8 -> {
                    vehicleId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
				9 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
				10 -> {
                    sendEmailConfirmation = booleanAdapter.fromJson(reader)
                    if (sendEmailConfirmation == null) {
                        throw Util.unexpectedNull("sendEmailConfirmation", "send_email_confirmation", reader)
                    }
                    mask = mask and 0xfffffbff.toInt()
                }
				11 -> {
                    expenseMemo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
				12 -> {
                    venueId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
				13 -> {
                    bookExtendedTimes = booleanAdapter.fromJson(reader)
                    if (bookExtendedTimes == null) {
                        throw Util.unexpectedNull("bookExtendedTimes", "book_extended_times", reader)
                    }
                    mask = mask and 0xffffdfff.toInt()
                }
				14 -> {
                    isMarketingAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
				15 -> {
                    forterFields = forterFieldsAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
			}
        }
        reader.endObject()
        // This is the value left after all 14 optional bits are cleared: 0xffffffff with bits 2
        // through 15 cleared gives 0xffff0003. If only add_on_ids were absent, bit 2 would remain
        // set, giving 0xffff0007, and control would take the reflective branch.
        if (mask == 0xffff0003.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return BookingRequest(
					purchaseOptionId = purchaseOptionId
							?: throw Util.missingProperty("purchaseOptionId", "quote_id", reader),
					finalPrice = finalPrice
							?: throw Util.missingProperty("finalPrice", "final_price", reader),
					addOnOptionIds = addOnOptionIds,
					paymentMethodNonce = paymentMethodNonce,
					paymentMethodId = paymentMethodId,
					couponCode = couponCode,
					autoApplyCoupon = autoApplyCoupon!!,
					plateNumber = plateNumber,
					vehicleId = vehicleId,
					email = email,
					sendEmailConfirmation = sendEmailConfirmation!!,
					expenseMemo = expenseMemo,
					venueId = venueId,
					bookExtendedTimes = bookExtendedTimes!!,
					isMarketingAllowed = isMarketingAllowed,
					forterFields = forterFields
			)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BookingRequest> = this.constructorRef ?:
					BookingRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
					List::class.java, String::class.java, String::class.java, String::class.java,
					Boolean::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
					String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
					Long::class.javaObjectType, Boolean::class.javaPrimitiveType,
					Boolean::class.javaObjectType, ForterFields::class.java, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments must follow the parameter types listed in getDeclaredConstructor, ending
            // with the mask, in which a set bit selects that parameter's default, and a null
            // marker.
            return localConstructor.newInstance(
					purchaseOptionId ?: throw Util.missingProperty("purchaseOptionId", "quote_id",
					reader),
					finalPrice ?: throw Util.missingProperty("finalPrice", "final_price", reader),
					addOnOptionIds,
					paymentMethodNonce,
					paymentMethodId,
					couponCode,
					autoApplyCoupon,
					plateNumber,
					vehicleId,
					email,
					sendEmailConfirmation,
					expenseMemo,
					venueId,
					bookExtendedTimes,
					isMarketingAllowed,
					forterFields,
					mask,
					/* DefaultConstructorMarker */ null
			)
        }
    }

    /**
     * A null value is rejected here instead of being written as JSON null; callers needing that
     * must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BookingRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties go through their nullable adapters as null, and whether such keys
        // then appear in the output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("quote_id")
        purchaseOptionIdAdapter.toJson(writer, value_.purchaseOptionId)
        writer.name("final_price")
        purchaseOptionIdAdapter.toJson(writer, value_.finalPrice)
        writer.name("add_on_ids")
        nullableListOfStringAtStringIdsListQualifierAdapter.toJson(writer, value_.addOnOptionIds)
        writer.name("payment_method_nonce")
        nullableStringAdapter.toJson(writer, value_.paymentMethodNonce)
        writer.name("saved_payment_token")
        nullableStringAdapter.toJson(writer, value_.paymentMethodId)
        writer.name("coupon_code")
        nullableStringAdapter.toJson(writer, value_.couponCode)
        writer.name("auto_apply_coupon")
        booleanAdapter.toJson(writer, value_.autoApplyCoupon)
        writer.name("plate_number")
        nullableStringAdapter.toJson(writer, value_.plateNumber)
        writer.name("vehicle_id")
        nullableLongAdapter.toJson(writer, value_.vehicleId)
        writer.name("customer_email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("send_email_confirmation")
        booleanAdapter.toJson(writer, value_.sendEmailConfirmation)
        writer.name("expense_memo")
        nullableStringAdapter.toJson(writer, value_.expenseMemo)
        writer.name("venue_id")
        nullableLongAdapter.toJson(writer, value_.venueId)
        writer.name("book_extended_times")
        booleanAdapter.toJson(writer, value_.bookExtendedTimes)
        writer.name("marketing_allowed")
        nullableBooleanAdapter.toJson(writer, value_.isMarketingAllowed)
        writer.name("forter_fields")
        forterFieldsAdapter.toJson(writer, value_.forterFields)
        writer.endObject()
    }
}
