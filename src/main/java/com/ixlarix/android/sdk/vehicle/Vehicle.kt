package com.ixlarix.android.sdk.vehicle

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Represents a vehicle.
 *
 * @property id: Identifies the vehicle.
 * @property label: Identifies the vehicle to the user.
 * @property isDefault: Whether this is the user's default vehicle.
 * @property licensePlateNumber: The vehicle's license plate number.
 * @property licensePlateState: The state the license plate was issued in.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Vehicle(
    @Json(name = "id") val id: Long = -1,
    @Json(name = "label") val label: String = "",
    @Json(name = "default") val isDefault: Boolean = false,
    @Json(name = "plate_number") val licensePlateNumber: String = "",
    @Json(name = "plate_state") val licensePlateState: String? = null
) : Parcelable
