/*
 * Holds one temporary ticket as a Moshi-serializable record whose properties map to snake_case
 * JSON keys; only paymentMethodId may be null or missing.
 */
package com.eldezo.driverApp.data.local.store.temptickets

import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TemporaryTicketEntity(
    @Json(name = "id") val id: Long,
    @Json(name = "integration_token") val integrationToken: String,
    @Json(name = "integration_type") val integrationType: String,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "payment_method_id") val paymentMethodId: String?,
    @Json(name = "location") val location: Location
)
