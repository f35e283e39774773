/*
 * Declares the Retrofit endpoints for listing, creating, updating and deleting the current
 * account's vehicles. Each call is a suspend function whose result is a NetworkResponse typed with
 * the success body and ApiError.
 */
package com.ixlarix.android.sdk.vehicle.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.vehicle.Vehicle
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.PUT

internal interface InternalVehicleService {

    @GET("v4/accounts/me/vehicles")
    suspend fun getVehicles(): NetworkResponse<List<Vehicle>, ApiError>

    @POST("v4/accounts/me/vehicles")
    suspend fun addVehicle(
        @Body body: VehicleRequestBody
    ): NetworkResponse<Vehicle, ApiError>

    /**
     * Sends the same VehicleRequestBody shape as creation, with the target vehicle's id placed
     * into the path.
     */
    @PUT("v4/accounts/me/vehicles/{id}")
    suspend fun updateVehicle(
        @Path("id") id: Long,
        @Body body: VehicleRequestBody
    ): NetworkResponse<Vehicle, ApiError>

    @DELETE("v4/accounts/me/vehicles/{id}")
    suspend fun deleteVehicle(
        @Path("id") id: Long
    ): NetworkResponse<EmptyResponse, ApiError>
}
