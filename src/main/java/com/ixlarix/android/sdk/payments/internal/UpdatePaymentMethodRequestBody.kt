/*
 * Request body for a payment method update, whose two fields both default to null when left out.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class UpdatePaymentMethodRequestBody(
    @Json(name = "is_default") val isDefault: Boolean? = null,
    @Json(name = "label") val label: String? = null
)
