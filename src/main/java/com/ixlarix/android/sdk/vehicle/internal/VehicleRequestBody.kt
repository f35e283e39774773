/*
 * Request payload for creating or updating a vehicle; only the plate number is required, and the
 * other fields default to null.
 */
package com.ixlarix.android.sdk.vehicle.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class VehicleRequestBody(
    @Json(name = "plate_number") val licensePlateNumber: String,
    @Json(name = "plate_state") val licensePlateState: String? = null,
    @Json(name = "label") val label: String? = null,
    @Json(name = "default") val isDefault: Boolean? = null
)
