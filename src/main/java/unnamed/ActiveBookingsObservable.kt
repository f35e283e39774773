/*
 * Combines two locally stored booking lists with the login flag into one stream of active and
 * upcoming bookings. combineLatest waits until all three sources have emitted; after that, each
 * emission picks the list for the current login state, drops the rest, filters and sorts it.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.time.ZonedDateTime

class ActiveBookingsObservable(
    private val authenticationManager: AuthenticationManager,
    private val bookingsRepository: BookingsRepository
) {


    private fun filterAndSortBookings(
        guestBookings: List<Booking>,
        bookings: List<Booking>,
        isLoggedIn: Boolean
    ): List<Booking> {
        val allBookings = if (isLoggedIn) bookings else guestBookings

        // Active bookings come before upcoming ones, each group ordered by its sort time
        return allBookings
            .filter { BookingPredicates.isUpcoming(it) || BookingPredicates.isActive(it) }
            .sortedWith(compareBy({ BookingPredicates.isUpcoming(it) }, { it.parseSortTime() }))
    }

    fun observeActiveAndUpcomingBookings(): Observable<List<Booking>> {

        val shownBookingsObservable = Observable.combineLatest(
            bookingsRepository.getAllBookingsLocal(),
            bookingsRepository.loadAllBookingsLocal(),
            authenticationManager.isLoggedIn(),
            Function3(this::filterAndSortBookings)
        )

        return shownBookingsObservable
    }

    /**
     * Active bookings sort by end time, others by start time; a string that isn't an ISO zoned
     * date-time throws inside the combiner and ends the stream with an error.
     */
    private fun Booking.parseSortTime(): ZonedDateTime =
        ZonedDateTime.parse(if (BookingPredicates.isActive(this)) this.endTime else this.startTime)
}
