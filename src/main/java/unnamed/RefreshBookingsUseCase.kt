package unnamed

import io.reactivex.Completable

/**
 * Fetches the signed-in user's bookings and tickets from the server; the repositories keep them,
 * and the parking list observes what they keep.
 */
class RefreshBookingsUseCase(
    private val bookingsRepository: BookingsRepository,
    private val ticketsRepository: TicketsRepository
) {
    operator fun invoke(): Completable =
        Completable.mergeArrayDelayError(
            bookingsRepository.observeBookingsWithState().ignoreElements(),
            ticketsRepository.loadTicketsRemote().ignoreElements()
        ).onErrorComplete()
}
