package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse

interface VehicleApi {
    suspend fun fetchVehicles(requiresRefresh: Boolean): Resource2<List<VehicleModel>>
    suspend fun fetchCachedVehicles(): Resource2<List<VehicleModel>>
    suspend fun addVehicle(make: String, model: String, plate: String, isDefaultVehicle: Boolean): Resource2<VehicleModel>
    suspend fun refreshVehicles()
    /**
     * A successful deletion carries only an EmptyResponse, with no vehicle data.
     */
    suspend fun deleteVehicle(id: Long): Resource2<EmptyResponse>
    suspend fun updateVehicle(
        id: Long,
        make: String,
        model: String,
        plate: String,
        isDefaultVehicle: Boolean
    ): Resource2<VehicleModel>
    /**
     * The vehicle is nullable, so even a successful result may carry no vehicle.
     */
    suspend fun fetchDefaultVehicle(): Resource2<VehicleModel?>
}
