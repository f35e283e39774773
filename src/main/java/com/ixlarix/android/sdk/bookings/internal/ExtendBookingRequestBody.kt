/*
 * JSON body for a booking-extension request; Moshi annotations map each property to its snake_case
 * wire name.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Only purchaseOptionId and finalPrice lack defaults; omitted payment fields stay null and
 * sendEmailConfirmation stays true.
 */
@JsonClass(generateAdapter = true)
internal data class ExtendBookingRequestBody(
    @Json(name = "quote_id")
    val purchaseOptionId: String,
    @Json(name = "final_price")
    val finalPrice: String,
    @Json(name = "saved_payment_token")
    val paymentMethodId: String? = null,
    @Json(name = "payment_method_nonce")
    val paymentNonce: String? = null,
    @Json(name = "authorization_code")
    val authorizationCode: String? = null,
    @Json(name = "send_email_confirmation")
    val sendEmailConfirmation: Boolean = true
)
