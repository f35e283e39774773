/*
 * Keeps a local vehicle cache in step with a remote vehicle service and hands results back wrapped
 * in RequestState. Each remote call runs on the IO dispatcher and maps the network body through
 * VehicleMapper into the stored form. That body is written to the DAO only when the response is a
 * Success, and the same body is then mapped through the ParkingMapper into VehicleModel for the
 * caller. Reads use the DAO first unless a refresh is requested, and an empty cache falls through
 * to a remote load.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.vehicle.VehicleService
import com.eldezo.driverApp.data.local.database.user.VehiclesDao
import driverapp.eldezo.com.core.util.EmptyResultException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VehiclesRepositoryImpl(
    private val vehiclesDao: VehiclesDao,
    private val vehicleService: VehicleService,
    private val vehicleMapper: VehicleMapper,
    private val vehicleEntityMapper: ParkingMapper,
    private val crashReporter: ErrorLogger
) : VehicleApi {

    /**
     * With fetchNew true the cache is skipped entirely. This catch only sees DAO or mapper
     * failures, since loadVehiclesRemote handles its own errors, and failures caught here are not
     * sent to the error logger.
     */
    override suspend fun loadVehicles(fetchNew: Boolean): RequestState<List<VehicleModel>> {
        return try {
            withContext(Dispatchers.IO) {
                if (fetchNew) {
                    // The labelled return leaves the withContext block with the remote result, so
                    // the cache read below never runs.
                    return@withContext loadVehiclesRemote()
                }

                val vehicles = vehiclesDao.getVehicles().map {
                    vehicleEntityMapper.map(it)
                }

                // An empty local cache falls back to the remote list
                if (vehicles.isNotEmpty()) {
                    RequestState.success(vehicles)
                } else {
                    loadVehiclesRemote()
                }
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the broad Throwable catch below cannot turn a cancelled
            // coroutine into an ordinary error state; every try in this class repeats this order.
            throw cancellation
        } catch (exc: Throwable) {
            RequestState.error(exc)
        }
    }

    override suspend fun loadVehiclesRemote(): RequestState<List<VehicleModel>> {
        return try {
            withContext(Dispatchers.IO) {
                // The list is sorted by descending id before it reaches the DAO, so ids 3, 7, 5
                // are stored in the order 7, 5, 3.
                val networkResource = vehicleService.getVehicles().map {
                    vehicleMapper.mapList(it)
                        .sortedByDescending { vehicle ->
                            vehicle.id
                        }
                }

                // Only a successful body replaces the cached list. A failed response leaves the
                // old cache as it was and still becomes a RequestState through toRequestState.
                if (networkResource is NetworkResponse.Success) {
                    vehiclesDao.updateVehicles(networkResource.body)
                }

                networkResource.map {
                    vehicleEntityMapper.mapList(it)
                }.toRequestState()
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exc: Throwable) {
            crashReporter.logException(exc, false)
            RequestState.error(exc)
        }
    }

    override suspend fun addVehicle(
        label: String?,
        licensePlateNumber: String,
        licensePlateState: String?,
        isDefault: Boolean
    ): RequestState<VehicleModel> {
        return try {
            withContext(Dispatchers.IO) {
                val addNetworkRequest = vehicleService.addVehicle(
                    label = label,
                    licensePlateNumber = licensePlateNumber,
                    licensePlateState = licensePlateState,
                    isDefault = isDefault
                ).map { vehicleMapper.map(it) }

                // The server's copy of the new vehicle, not the arguments passed in, is what gets
                // cached.
                if (addNetworkRequest is NetworkResponse.Success) {
                    vehiclesDao.insertVehicle(addNetworkRequest.body)
                }

                addNetworkRequest.map {
                    vehicleEntityMapper.map(it)
                }.toRequestState()
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exc: Throwable) {
            crashReporter.logException(exc, false)
            RequestState.error(exc)
        }
    }

    /**
     * There is no try here, so a DAO failure propagates to the caller instead of becoming an error
     * state.
     */
    override suspend fun clearCache() {
        withContext(Dispatchers.IO) {
            vehiclesDao.deleteAll()
        }
    }

    override suspend fun deleteVehicle(vehicleId: Long): RequestState<EmptyResponse> {
        return try {
            withContext(Dispatchers.IO) {
                val deleteRequest = vehicleService.deleteVehicle(vehicleId)

                // The local row is removed only after the server reports success, so a failed
                // delete keeps the vehicle visible in the cache.
                if (deleteRequest is NetworkResponse.Success) {
                    vehiclesDao.deleteVehicle(vehicleId)
                }

                deleteRequest.toRequestState()
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exc: Throwable) {
            crashReporter.logException(exc, false)
            RequestState.error(exc)
        }
    }

    override suspend fun updateVehicle(
        vehicleId: Long,
        label: String?,
        licensePlateNumber: String,
        licensePlateState: String?,
        isDefault: Boolean
    ): RequestState<VehicleModel> {
        return try {
            withContext(Dispatchers.IO) {
                val updateNetworkRequest = vehicleService.updateVehicle(
                    id = vehicleId,
                    label = label,
                    licensePlateNumber = licensePlateNumber,
                    licensePlateState = licensePlateState,
                    isDefault = isDefault
                ).map { vehicleMapper.map(it) }

                if (updateNetworkRequest is NetworkResponse.Success) {
                    // An update is written through the same insertVehicle call that addVehicle
                    // uses.
                    vehiclesDao.insertVehicle(updateNetworkRequest.body)
                }

                updateNetworkRequest.map { vehicleEntityMapper.map(it) }.toRequestState()

            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exc: Throwable) {
            crashReporter.logException(exc, false)
            RequestState.error(exc)
        }
    }

    /**
     * Each call forces a remote load through loadVehicles(true), so the cache is refreshed every
     * time a default is requested.
     */
    override suspend fun loadDefaultVehicle(): RequestState<VehicleModel> {
        return withContext(Dispatchers.IO) {
            when (val resource = loadVehicles(true)) {
                is RequestState.Loading -> RequestState.loading()
                is RequestState.Error -> RequestState.error(resource.throwable)
                is RequestState.Success -> {
                    val currentVehicle = resource.data.find {
                        it.isDefault
                    }

                    // The first vehicle flagged isDefault wins. Otherwise the first vehicle in the
                    // list is used, and only an empty list is an error. For example, [A, B] with B
                    // flagged gives B, [A, B] with none flagged gives A, and [] gives
                    // EmptyResultException.
                    val defaultVehicle = when {
                        currentVehicle != null -> RequestState.success(currentVehicle)
                        resource.data.isNotEmpty() -> RequestState.success(resource.data.first())
                        else -> {
                            RequestState.error(EmptyResultException("No default vehicle"))
                        }
                    }

                    return@withContext defaultVehicle
                }
            }
        }
    }
}
