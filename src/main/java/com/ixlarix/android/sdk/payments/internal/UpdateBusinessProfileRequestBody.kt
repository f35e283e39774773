/*
 * Request body carrying a single "email" field, converted by a generated Moshi adapter.
 */
package com.ixlarix.android.sdk.payments.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class UpdateBusinessProfileRequestBody(
    @Json(name = "email") val email: String?
)
