package com.ixlarix.android.sdk.vehicle

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import unnamed.b72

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
    @b72(name = "id") val id: Long = -1,
    @b72(name = "label") val label: String = "",
    @b72(name = "default") val isDefault: Boolean = false,
    @b72(name = "plate_number") val licensePlateNumber: String = "",
    @b72(name = "plate_state") val licensePlateState: String? = null
) : Parcelable
