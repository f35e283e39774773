/*
 * Holds the JSON request body for creating a business profile from a payment method nonce, with
 * the label defaulting to empty.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTokenizedBusinessProfileRequestBody(
    @Json(name = "email")
    val email: String?,
    @Json(name = "payment_method_nonce")
    val paymentMethodNonce: String,
    @Json(name = "label")
    val label: String = ""
)
