/*
 * Loads the vehicle list on the default dispatcher. Logged-in users get vehicles from the vehicle
 * API, while guests get vehicles taken from their bookings. Any exception on either path is
 * returned as a RequestState error rather than thrown.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import kotlinx.coroutines.withContext

internal class GetVehiclesUseCase(
    private val authenticationManager: AuthenticationManager,
    private val vehiclesRepository: VehicleApi,
    private val bookingsRepository: BookingsRepository,
    private val mapper: VehicleMapper
) : UseCase<GetVehiclesUseCase.Params, RequestState<List<VehicleModel>>>() {

    /**
     * Only the logged-in path uses forceRefresh, and guest loading ignores it.
     */
    data class Params(val forceRefresh: Boolean)

    override suspend operator fun invoke(params: Params): RequestState<List<VehicleModel>> {
        return withContext(AppDispatchers.defaultContext) {
            try {
                if (authenticationManager.isLoggedIn) {
                    vehiclesRepository.fetchVehicles(params.forceRefresh)
                } else {
                    loadGuestVehicles()
                }
            } catch (exception: Exception) {
                RequestState.fromThrowable(exception)
            }
        }
    }

    private suspend fun loadGuestVehicles(): RequestState<List<VehicleModel>> {
        val bookings = bookingsRepository.fetchBookingsSuspend()
        return RequestState.success(mapBookingsToVehicles(bookings))
    }

    private fun mapBookingsToVehicles(bookings: List<Booking>): List<VehicleModel> {
        val vehicles = mutableListOf<VehicleModel>()
        // Bookings with no vehicle are skipped, and the remaining vehicles are mapped in booking
        // order.
        bookings
            .filter { it.vehicle != null }
            .mapNotNull { it.vehicle }
            .map { mapper.map(it) }
            .forEach {
                // Keeps the first occurrence by equals, so bookings whose vehicles map to A, B and
                // A yield [A, B].
                if (!vehicles.contains(it)) {
                    vehicles.add(it)
                }
            }
        return vehicles
    }
}
