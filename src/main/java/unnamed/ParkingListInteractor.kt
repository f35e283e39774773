/*
 * Produces the parking list by combining stored bookings with tickets for logged-in users, and
 * swaps in a guest list built from the other local booking stream when nobody is logged in.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class ParkingListInteractor(
    private val authenticationManager: AuthenticationManager,
    private val ticketsRepository: TicketsRepository,
    private val bookingsRepository: BookingsRepository
) : ParkingListItemsUseCase {

    override fun observeListItems(): Observable<List<ParkingListItem>> {
        return Observable.combineLatest(
            parkingListItemsObservable,
            bookingsRepository.getAllBookingsLocal(),
            BiFunction(this::selectListItems)
        )
    }

    /**
     * A getter, so each call builds a fresh combined observable.
     */
    private val parkingListItemsObservable: Observable<List<ParkingListItem>>
        get() = Observable.combineLatest(
            bookingsRepository.loadAllBookingsLocal(),
            ticketsRepository.loadTicketsLocalObservable(),
            BiFunction(this::combineParkingLists)
        )

    private fun combineParkingLists(bookings: List<Booking>, tickets: List<Ticket>): List<ParkingListItem> {
        return buildBookingItems(bookings, tickets)
    }

    private fun selectListItems(loggedInListItems: List<ParkingListItem>, guestBookings: List<Booking>): List<ParkingListItem> {
        // Login is read at combine time, so a login change shows only once a booking stream or the
        // tickets emit again.
        return if (authenticationManager.isLoggedInNow()) loggedInListItems else buildBookingItems(guestBookings)
    }

}
