/*
 * Clears session state on logout on the IO scheduler: authentication, analytics, account,
 * vehicles, payment methods, recommended locations, tickets and bookings, in that order. The
 * suspend invoke awaits the same Completable that logout returns.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable

class LogoutUseCase(
    private val analyticsManager: AnalyticsTracker,
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserRepository,
    private val vehiclesRepository: VehicleApi,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val recommendedLocationsRepository: BeaconStore,
    private val ticketsRepository: TicketsRepository,
    private val bookingsRepository: BookingsRepository
) : UseCase<Unit, Unit>() {

    override suspend fun invoke(params: Unit) = logout().await()

    fun logout(): Completable {
        return Completable.fromAction { logoutAll() }
            .subscribeOn(Schedulers.io())
    }

    private fun logoutAll() {
        authenticationManager.clear()
        analyticsManager.flush()
        userRepository.clearAccount()
        // The vehicle cache clear is a suspend call, so it is wrapped and blocked on to keep it in
        // sequence with the synchronous clears.
        rxCompletable { vehiclesRepository.clearCache() }.blockingAwait()
        paymentMethodsRepository.clear()
        recommendedLocationsRepository.clear()
        ticketsRepository.clearCache()
        bookingsRepository.clearBookings()
    }
}
