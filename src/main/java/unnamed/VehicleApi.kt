/*
 * Declares suspending vehicle operations whose results come wrapped in RequestState; deleteVehicle
 * carries an EmptyResponse because no body is expected.
 */
package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse

interface VehicleApi {
    suspend fun loadVehicles(fetchNew: Boolean): RequestState<List<VehicleModel>>
    suspend fun loadVehiclesRemote(): RequestState<List<VehicleModel>>
    /**
     * The label and plate state are nullable, while the license plate number is required for both
     * add and update.
     */
    suspend fun addVehicle(label: String?, licensePlateNumber: String, licensePlateState: String?, isDefault: Boolean): RequestState<VehicleModel>
    suspend fun clearCache()
    suspend fun deleteVehicle(vehicleId: Long): RequestState<EmptyResponse>
    suspend fun updateVehicle(
        vehicleId: Long,
        label: String?,
        licensePlateNumber: String,
        licensePlateState: String?,
        isDefault: Boolean
    ): RequestState<VehicleModel>
    suspend fun loadDefaultVehicle(): RequestState<VehicleModel>
}
