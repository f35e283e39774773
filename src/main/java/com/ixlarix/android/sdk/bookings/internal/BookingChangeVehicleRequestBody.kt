/*
 * Holds the optional fields of a JSON request body that changes a booking's vehicle. Moshi
 * generates its adapter, and every field defaults to null.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class BookingChangeVehicleRequestBody(
    @Json(name = "booking_authorization_code") val bookingAuthorizationCode: String? = null,
    @Json(name = "vehicle_id") val vehicleId: Long? = null,
    @Json(name = "plate_number") val plateNumber: String? = null,
    @Json(name = "plate_state") val plateState: String? = null,
)
