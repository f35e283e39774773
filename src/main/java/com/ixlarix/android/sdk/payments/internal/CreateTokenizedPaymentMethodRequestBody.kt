/*
 * Holds the JSON request body for creating a tokenized payment method, with an optional label and
 * a required default flag.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTokenizedPaymentMethodRequestBody(
    @Json(name = "payment_method_nonce")
    val paymentMethodNonce: String,
    @Json(name = "label")
    val label: String = "",
    @Json(name = "is_default")
    val isDefault: Boolean
)
