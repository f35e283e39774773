/*
 * Decides which single pass or session card to show by combining a stream of bookings with a
 * stream of open tickets. Each stream is mapped to its own QuickAccessPassUiState. combineLatest
 * merges them: a ticket state always wins, and the booking state is used only when tickets give
 * None. combineLatest emits nothing until both streams have emitted once. The disabled flag is
 * read once per observeState call, so setDisabled must run before that call to affect the returned
 * stream.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.time.ZonedDateTime

class QuickAccessPassStateProvider(
    private val getOpenTicketsUseCase: OpenTicketsObservable,
    private val getActiveAndUpcomingBookingsUseCase: ActiveBookingsObservable
) {
    /**
     * True when the booking starts less than an hour from now; past starts also pass. With now at
     * 10:00, a 10:45 start qualifies and an 11:30 start does not. A malformed startTime makes
     * parse throw, which ends the stream with an error.
     */
    private fun canShowAsUpcoming(booking: Booking): Boolean {
        val endTime = ZonedDateTime.now().plusHours(1)
        val startTime = ZonedDateTime.parse(booking.startTime)

        return startTime.isBefore(endTime)
    }

    private fun chooseState(
        bookingsState: QuickAccessPassUiState,
        ticketsState: QuickAccessPassUiState
    ): QuickAccessPassUiState {
        // Any ticket state other than None takes priority over bookings.
        return when (ticketsState) {
            is QuickAccessPassUiState.None -> bookingsState
            else -> ticketsState
        }
    }

    private fun loadBookings(): Observable<QuickAccessPassUiState> {
        // Bookings are first narrowed to active or soon-starting ones, and the first that remains
        // in source order is the one shown.
        return getActiveAndUpcomingBookingsUseCase.observeActiveAndUpcomingBookings()
            .map { it.filter { booking -> BookingPredicates.isActive(booking) || canShowAsUpcoming(booking) } }
            .map { bookings ->
                val booking = bookings.firstOrNull()
                when {
                    booking == null -> QuickAccessPassUiState.None
                    // Active is checked first; a booking that survived the filter but isn't active
                    // must be starting within the hour, so it becomes an upcoming pass.
                    BookingPredicates.isActive(booking) -> QuickAccessPassUiState.ActivePass(
                        booking = booking,
                        title = booking.location.address1,
                        isExtendable = booking.location.isBookingExtensionSupported,
                        endTime = ZonedDateTime.parse(booking.endTime)
                    )
                    else -> QuickAccessPassUiState.UpcomingPass(
                        booking = booking,
                        title = booking.location.address1,
                        subtitle = booking.location.name,
                        startTime = ZonedDateTime.parse(booking.startTime)
                    )
                }
            }
    }

    private fun loadTickets(): Observable<QuickAccessPassUiState> {
        return getOpenTicketsUseCase.observeOpenTickets()
            .map { tickets ->
                val ticket = tickets.firstOrNull { !TicketUtils.hasFailedPayment(it) }
                when {
                    ticket == null -> QuickAccessPassUiState.None
                    else -> {
                        val locationName = ticket.getLocation().address1
                        // maxEnd can be null when there is no scheduled end quote.
                        val oslEndTime = ticket.getScheduledEndQuote()?.maxEnd
                        when {
                            // Only an OSL ticket with a known end gets a countdown session. OSL
                            // tickets without an end quote and all other tickets fall through to
                            // an open-ended session timed from parkingStart.
                            TicketUtils.isOslTicket(ticket) && oslEndTime != null -> {
                                QuickAccessPassUiState.ActiveSession(
                                    booking = ticket,
                                    title = locationName,
                                    endTime = ZonedDateTime.parse(oslEndTime)
                                )
                            }
                            else -> {
                                QuickAccessPassUiState.OpenEndedSession(
                                    booking = ticket,
                                    title = locationName,
                                    startTime = ZonedDateTime.parse(ticket.parkingStart)
                                )
                            }
                        }
                    }
                }
            }
    }

    private var disabled = false

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    // Combine bookings and tickets state and choose one state that needs to be displayed
    fun observeState(): Observable<QuickAccessPassUiState> {
        return when {
            // When disabled, emits a single None and completes, without subscribing to bookings or
            // tickets.
            disabled -> Observable.just(QuickAccessPassUiState.None)
            else -> Observable.combineLatest(loadBookings(), loadTickets(), BiFunction(::chooseState))
        }
    }
}
