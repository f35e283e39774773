package com.ixlarix.android.sdk.vehicle

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.vehicle.internal.InternalVehicleService
import com.ixlarix.android.sdk.vehicle.internal.VehicleRequestBody

/**
 * Service class used to manage vehicles.
 */
class VehicleService internal constructor(
    private val internalVehicleService: InternalVehicleService
) {

    /**
     * Returns the user's vehicle list.
     *
     *@return NetworkResponse containing list of vehicles or error response.
     */
    suspend fun getVehicles(): NetworkResponse<List<Vehicle>, ApiError> {
        // The result holds either the vehicle list or an ApiError, and callers must check which
        // one came back.
        return internalVehicleService.getVehicles()
    }

    /**
     * Adds a new vehicle.
     *
     * @param licensePlateNumber: Required license plate number.
     * @param licensePlateState: Optional license plate state.
     * @param label: Optional user set string to differentiate vehicles added to an account.
     * @param isDefault: Optional flag that, if true, makes this the default vehicle.
     *
     * @return NetworkResponse containing Vehicle object or error response.
     */
    suspend fun addVehicle(
        licensePlateNumber: String,
        licensePlateState: String? = null,
        label: String? = null,
        isDefault: Boolean? = null
    ): NetworkResponse<Vehicle, ApiError> {
        // Optional arguments left null go into the body unchanged, and the body decides what is
        // sent for them.
        val requestBody =
            VehicleRequestBody(licensePlateNumber, licensePlateState, label, isDefault)

        return internalVehicleService.addVehicle(requestBody)
    }

    /**
     * Updates an existing vehicle on the user's account.
     *
     * @param id: Required, id of vehicle to be updated.
     * @param licensePlateNumber: Required license plate number.
     * @param licensePlateState: Optional license plate state.
     * @param label: Optional user set string to differentiate vehicles added to an account.
     * @param isDefault: Optional flag that, if true, makes this the default vehicle.
     *
     * @return NetworkResponse containing Vehicle object or error response.
     */
    suspend fun updateVehicle(
        id: Long,
        licensePlateNumber: String,
        licensePlateState: String? = null,
        label: String? = null,
        isDefault: Boolean? = null
    ): NetworkResponse<Vehicle, ApiError> {
        val requestBody =
            VehicleRequestBody(licensePlateNumber, licensePlateState, label, isDefault)

        // The id travels apart from the body, so for the same arguments this body matches the one
        // built by addVehicle. Because licensePlateNumber is required, an update must resend the
        // plate number even when it is unchanged.
        return internalVehicleService.updateVehicle(id, requestBody)
    }

    /**
     * Deletes a vehicle from the users account.
     *
     * @param id: Long ID for specific vehicle.
     *
     * @return NetworkResponse with an EmptyResponse object
     */
    suspend fun deleteVehicle(id: Long): NetworkResponse<EmptyResponse, ApiError> =
        internalVehicleService.deleteVehicle(id)
}
