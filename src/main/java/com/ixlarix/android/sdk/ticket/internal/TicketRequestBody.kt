/*
 * Carries a ticket request's five values as a data class; each @Json name maps a property to its
 * snake_case JSON key, and TicketRequestBodyJsonAdapter reads and writes it.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TicketRequestBody(@Json(name = "ticket_encoded_string") val encodedTicket: String?,
                                      @Json(name = "ticket_type") val ticketType: String?,
                                      @Json(name = "saved_payment_token") val savedPaymentToken: String?,
                                      @Json(name = "payment_method_nonce") val nonceToken: String?,
                                      @Json(name = "coupon_code") val couponCode: String?)
