/*
 * Request body for paying a failed ticket: an amount, a saved payment token and a nonce; the
 * Kotlin name nonceToken maps to payment_method_nonce.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FailedTicketRequestBody(
    @Json(name = "amount") val amount: String?,
    @Json(name = "saved_payment_token") val savedPaymentToken: String?,
    @Json(name = "payment_method_nonce") val nonceToken: String?
)
