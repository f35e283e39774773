/*
 * Run three location lookups against the SDK's LocationsService, each differing only in the query
 * parameter it builds. Each response passes through a three-way when: success bodies are mapped
 * element by element through LocationModelMapper with headers kept, while network and server
 * errors are rebuilt around the same error data. The result becomes a RequestState. Any Throwable
 * from the call or the mapping is logged through the ErrorLogger and converted with
 * RequestState.fromThrowable, so callers get a RequestState instead of an exception. Only
 * searchNearby filters the mapped list.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.location.LocationsService
import com.ixlarix.android.sdk.parameters.QueryParam

internal class LocationsServiceImpl(
    private val locationsService: LocationsService,
    private val crashReporter: ErrorLogger,
    private val locationMapper: LocationModelMapper
) : ItemService {

    /**
     * The query combines the given coordinates with a fixed distance of 1.0.
     */
    override suspend fun searchNearby(latitude: Double,longitude: Double): RequestState<List<LocationModel>> {
        val param = QueryParam.Builder()
            .setCoordinates(latitude, longitude)
            .setDistance(1.0)
            .build()

        return try {

            // The error branches are rebuilt rather than passed through so every branch fits this
            // declared List<LocationModel>, ApiError type.
            val getLocationsResponse: NetworkResponse<List<LocationModel>, ApiError> =
                when (val locationsResult = locationsService.getLocations(param)) {
                    is NetworkResponse.Success -> {
                        val mappedValue =
                            locationsResult.body.map { locationMapper.map(it) }.filter {
                                it.hasAnyOption.orFalse()
                            }
                        NetworkResponse.Success(mappedValue, locationsResult.headers)
                    }
                    is NetworkResponse.NetworkError -> {
                        NetworkResponse.NetworkError(locationsResult.error)
                    }
                    is NetworkResponse.ServerError -> {
                        NetworkResponse.ServerError(
                            locationsResult.error,
                            locationsResult.body
                        )
                    }
                }
            getLocationsResponse.toRequestState()

        } catch (ex: Throwable) {
            // Logging happens before conversion, so every failure reaches the crash reporter even
            // though the caller sees only a RequestState.
            crashReporter.logException(ex, false)
            RequestState.fromThrowable(ex)
        }
    }

    /**
     * The query string is sent as a location id, and the mapped results are returned unfiltered.
     */
    override suspend fun searchByQuery(query: String): RequestState<List<LocationModel>> {
        val param = QueryParam.Builder()
            .setLocationId(query)
            .build()

        return try {

            val getLocationsResponse: NetworkResponse<List<LocationModel>, ApiError> =
                when (val locationsResult = locationsService.getLocations(param)) {
                    is NetworkResponse.Success -> {
                        val mappedValue = locationsResult.body.map { locationMapper.map(it) }
                        NetworkResponse.Success(mappedValue, locationsResult.headers)
                    }
                    is NetworkResponse.NetworkError -> {
                        NetworkResponse.NetworkError(locationsResult.error)
                    }
                    is NetworkResponse.ServerError -> {
                        NetworkResponse.ServerError(
                            locationsResult.error,
                            locationsResult.body
                        )
                    }
                }
            getLocationsResponse.toRequestState()

        } catch (ex: Throwable) {
            crashReporter.logException(ex, false)
            RequestState.fromThrowable(ex)
        }
    }

    /**
     * The id is passed as a beacon parameter. The result is still a list, which may hold zero or
     * several locations.
     */
    override suspend fun getById(id: String): RequestState<List<LocationModel>> {
        val param = QueryParam.Builder()
            .setBeacon(id)
            .build()

        return try {

            val getLocationsResponse: NetworkResponse<List<LocationModel>, ApiError> =
                when (val locationsResult = locationsService.getLocations(param)) {
                    is NetworkResponse.Success -> {
                        val mappedValue = locationsResult.body.map { locationMapper.map(it) }
                        NetworkResponse.Success(mappedValue, locationsResult.headers)
                    }
                    is NetworkResponse.NetworkError -> {
                        NetworkResponse.NetworkError(locationsResult.error)
                    }
                    is NetworkResponse.ServerError -> {
                        NetworkResponse.ServerError(
                            locationsResult.error,
                            locationsResult.body
                        )
                    }
                }
            getLocationsResponse.toRequestState()

        } catch (ex: Throwable) {
            crashReporter.logException(ex, false)
            RequestState.fromThrowable(ex)
        }
    }
}
