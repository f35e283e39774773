package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import java.time.ZonedDateTime

object BookingPredicates {
    /**
     * Running, then upcoming bookings, earliest start first, then past ones, latest start first:
     * the order in which BookingsRepositoryImpl fetches them (start_time:asc, then start_time:desc)
     * and buildBookingItems reads them.
     */
    fun sortBookings(bookings: List<Booking>): List<Booking> {
        val (past, current) = bookings.partition(::isPast)
        return current.sortedBy { ZonedDateTime.parse(it.startTime) } +
            past.sortedByDescending { ZonedDateTime.parse(it.startTime) }
    }

    /** Ended: its end time has passed. */
    fun isPast(booking: Booking): Boolean = ZonedDateTime.parse(booking.endTime).isPast()

    /** Not started yet. */
    fun isUpcoming(booking: Booking): Boolean = !ZonedDateTime.parse(booking.startTime).isPast()

    /** Started and not ended. */
    fun isActive(booking: Booking): Boolean = !isUpcoming(booking) && !isPast(booking)

    fun isCurrent(booking: Booking): Boolean = isActive(booking)
}
