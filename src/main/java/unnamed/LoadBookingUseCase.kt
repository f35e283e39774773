/*
 * Loads one booking as a RequestState stream and picks the source from the request. A non-blank
 * authorization code goes to the deep-link remote load. A logged-in user gets the remote load,
 * which falls back to the stored copy on a network-connection error. Anyone else gets the locally
 * stored guest booking. The local paths emit loading first and turn an error into an error state
 * instead of ending the stream with it.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable

class LoadBookingUseCase(
    private val bookingsRepository: BookingsRepository,
    private val authenticationManager: AuthenticationManager
) : Transformer2<LoadBookingUseCase.Params, RequestState<Booking>>() {

    data class Params(val id: Long, val authorizationCode: String?)

    override fun execute(params: Params): Observable<RequestState<Booking>> {
        val authorizationCode = params.authorizationCode
        return when {
            // This branch is checked first, so a code wins even when the user is logged in. A null
            // or blank code skips to the login check.
            !authorizationCode.isNullOrBlank() -> {
                bookingsRepository.loadDeepLinkBookingRemote(params.id, authorizationCode)
            }
            authenticationManager.isLoggedInNow() -> {
                loadBookingRemote(params.id)
            }
            else -> loadGuestBookingLocal(params.id)
        }
    }

    private fun loadBookingLocal2(id: Long): Observable<RequestState<Booking>> {
        return bookingsRepository.loadBookingLocal(id)
            .map(::toSuccessState)
            .startWith(RequestState.loading())
            .onErrorReturn(::toErrorState)
    }

    private fun toSuccessState(booking: Booking): RequestState<Booking> {
        return RequestState.success(booking)
    }

    private fun toErrorState(t: Throwable): RequestState<Booking> {
        return RequestState.error(t)
    }

    private fun loadBookingRemote(id: Long): Observable<RequestState<Booking>> {
        return bookingsRepository.loadBookingRemote(id)
            .flatMap { fallbackToLocal(id, it) }
    }

    private fun fallbackToLocal(
        id: Long,
        state: RequestState<Booking>
    ): Observable<RequestState<Booking>> {
        // Only network-connection errors fall back. Other errors and all non-error states pass
        // through unchanged. Example: if the remote stream emits an offline error, the subscriber
        // next sees loading, then the stored booking or an error state.
        return if (state is RequestState.Error && state.throwable.isNetworkConnectionError()) {
            loadBookingLocal2(id)
        } else {
            Observable.just(state)
        }
    }

    private fun loadGuestBookingLocal(id: Long): Observable<RequestState<Booking>> {
        return bookingsRepository.loadGuestBookingLocal(id)
            .map(::toGuestSuccessState)
            .startWith(RequestState.loading())
            .onErrorReturn(::toGuestErrorState)
    }

    private fun toGuestSuccessState(booking: Booking): RequestState<Booking> {
        return RequestState.success(booking)
    }

    private fun toGuestErrorState(t: Throwable): RequestState<Booking> {
        return RequestState.error(t)
    }
}
