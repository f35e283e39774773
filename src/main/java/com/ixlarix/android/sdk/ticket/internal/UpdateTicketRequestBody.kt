/*
 * Holds the fields for updating a ticket; couponCode and savedPaymentToken default to null when
 * omitted, while type must always be supplied.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UpdateTicketRequestBody(@Json(name = "coupon_code")val couponCode: String? = null,
                                            @Json(name = "saved_payment_token") val savedPaymentToken: String? = null,
                                            @Json(name="type") val type: String?)
