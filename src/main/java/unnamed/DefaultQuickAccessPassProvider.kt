/*
 * Publishes at most one quick-access pass as a stream. It combines a guest-booking stream with a
 * ticket-or-booking stream, and on each emission it picks the user list if logged in, otherwise
 * the guest list. The user list prefers the first ticket that is not failed and falls back to the
 * booking chosen by getQuickAccessBooking. The guest list uses only that booking. Each list holds
 * zero or one element.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.time.ZonedDateTime

class DefaultQuickAccessPassProvider(
    private val authenticationManager: AuthenticationManager,
    private val ticketsRepository: TicketsRepository,
    private val bookingsRepository: BookingsRepository
) : ItemsSource {

    /**
     * True when the start time is earlier than three days from now, including starts already past;
     * a startTime that ZonedDateTime.parse cannot read throws.
     */
    private fun Booking.isStartingSoon() = ZonedDateTime.now()
        .plusDays(3)
        .let { ZonedDateTime.parse(startTime).isBefore(it) }

    private fun getActiveGuestBooking(): Observable<List<QuickAccessPassModel>> = bookingsRepository
        .getAllBookingsLocal()
        .map { bookings -> bookings.toGuestPassList() }

    private fun List<Booking>.toGuestPassList() =
        getQuickAccessBooking(this)?.let { listOf(QuickAccessPassModel(it)) } ?: listOf()

    private fun getActiveTicketOrBooking(): Observable<List<QuickAccessPassModel>> = Observable.combineLatest(
            bookingsRepository.loadAllBookingsLocal(),
            ticketsRepository.loadTicketsLocalObservable(),
            BiFunction { bookings: List<Booking>, tickets: List<Ticket> ->
                resolveTicketOrBooking(bookings, tickets)
            })

    private fun resolveTicketOrBooking(bookings: List<Booking>, tickets: List<Ticket>): List<QuickAccessPassModel> {
        // The first non-failed ticket wins over any booking, even an active one.
        val ticket = tickets.firstOrNull { ticket -> !ticket.isFailed() }
        val booking = getQuickAccessBooking(bookings)
        return when {
            ticket != null -> listOf(QuickAccessPassModel(ticket))
            booking != null -> listOf(QuickAccessPassModel(booking))
            else -> listOf()
        }
    }

    /**
     * Prefers active bookings and takes the one with the earliest end time. Only when none is
     * active does it pick the soonest-starting guest booking within three days, or null.
     */
    private fun getQuickAccessBooking(bookings: List<Booking>): Booking? {
        val userBookings = bookings
            .filter { BookingPredicates.isActive(it) }
            .sortBookings(true)
        val relevantBooking = when {
            userBookings.isNotEmpty() -> userBookings.first()
            else -> bookings
                .filter { it.isGuestBooking() && it.isStartingSoon() }
                .sortBookings(false)
                .firstOrNull()
        }
        return relevantBooking
    }

    private fun selectPassList(guestPass: List<QuickAccessPassModel>, userPass: List<QuickAccessPassModel>): List<QuickAccessPassModel> {
        // Login state is read only when a source emits, so a login change alone does not re-emit.
        return if (authenticationManager.isLoggedInNow()) userPass else guestPass
    }

    private fun List<Booking>.sortBookings(useEndTime: Boolean) = this.sortedWith(BookingTimeComparator(useEndTime))

    override val items: Observable<List<QuickAccessPassModel>>
        get() = Observable.combineLatest(
            getActiveGuestBooking(),
            getActiveTicketOrBooking(),
            BiFunction { guestBooking: List<QuickAccessPassModel>, activeBooking: List<QuickAccessPassModel> ->
                selectPassList(guestBooking, activeBooking)
            })

    /**
     * Orders bookings ascending by parsed end or start time; unparsable times throw.
     */
    private class BookingTimeComparator(private val useEndTime: Boolean) : Comparator<Booking> {
        override fun compare(left: Booking, right: Booking) =
            compareValues(
                ZonedDateTime.parse(if (useEndTime) left.endTime else left.startTime),
                ZonedDateTime.parse(if (useEndTime) right.endTime else right.startTime)
            )

    }
}
