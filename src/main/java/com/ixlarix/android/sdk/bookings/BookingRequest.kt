/*
 * Defines the JSON body for a booking request, serialized by a Moshi-generated adapter under the
 * snake_case keys given in each @Json annotation. The add-on id list passes through the
 * StringIdsListQualifier adapter.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.internal.adapters.StringIdsListQualifier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Several property names differ from their keys: purchaseOptionId is sent as "quote_id" and
 * paymentMethodId as "saved_payment_token". If autoApplyCoupon is omitted, it defaults to true
 * when couponCode is null or blank. For example, couponCode "SAVE10" makes it false, while null or
 * "  " makes it true.
 */
@JsonClass(generateAdapter = true)
data class BookingRequest(
    @Json(name = "quote_id") val purchaseOptionId: String,
    @Json(name = "final_price") val finalPrice: String,
    @Json(name = "add_on_ids") @StringIdsListQualifier val addOnOptionIds: List<String>? = null,
    @Json(name = "payment_method_nonce") val paymentMethodNonce: String? = null,
    @Json(name = "saved_payment_token") val paymentMethodId: String? = null,
    @Json(name = "coupon_code") val couponCode: String? = null,
    @Json(name = "auto_apply_coupon") val autoApplyCoupon: Boolean = couponCode.isNullOrBlank(),
    @Json(name = "plate_number") val plateNumber: String? = null,
    @Json(name = "vehicle_id") val vehicleId: Long? = null,
    @Json(name = "customer_email") val email: String? = null,
    @Json(name = "send_email_confirmation") val sendEmailConfirmation: Boolean = true,
    @Json(name = "expense_memo") val expenseMemo: String? = null,
    @Json(name = "venue_id") val venueId: Long? = null,
    @Json(name = "book_extended_times") val bookExtendedTimes: Boolean = true,
    @Json(name = "marketing_allowed") val isMarketingAllowed: Boolean? = null,
    @Json(name = "forter_fields") val forterFields : ForterFields? = null
)
