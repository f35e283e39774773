/*
 * Request body holding one vehicle ID, written to JSON under the vehicle_id key.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class TicketChangeVehicleRequestBody(
    @Json(name = "vehicle_id") val vehicleId: Long
)
