package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import java.time.ZonedDateTime

object BookingPredicates {
    /**
     * Latest start first, the order in which BookingRepository inserts a new booking.
     */
    fun sortBookings(bookings: List<Booking>): List<Booking> =
        bookings.sortedByDescending { ZonedDateTime.parse(it.startTime) }

    /** Ended: its end time has passed. */
    fun isPast(booking: Booking): Boolean = ZonedDateTime.parse(booking.endTime).isPast()

    /** Not started yet. */
    fun isUpcoming(booking: Booking): Boolean = !ZonedDateTime.parse(booking.startTime).isPast()

    /** Started and not ended. */
    fun isActive(booking: Booking): Boolean = !isUpcoming(booking) && !isPast(booking)

    fun isCurrent(booking: Booking): Boolean = isActive(booking)
}
