package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import java.time.ZonedDateTime

object BookingPredicates {
    /**
     * Latest start first, the order in which BookingRepository inserts a new booking.
     */
    fun sortBookings(bookings: List<Booking>): List<Booking> =
        bookings.sortedByDescending { ZonedDateTime.parse(it.startTime) }
}
