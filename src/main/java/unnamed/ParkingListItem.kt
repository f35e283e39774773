/*
 * One parking list row carrying an optional header, ticket or booking; the has checks report which
 * of them are non-null.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

data class ParkingListItem(
    val header: BookingSection? = null,
    val ticket: Ticket? = null,
    val booking: Booking? = null
) {
    fun hasBooking(): Boolean = this.booking != null

    fun hasHeader(): Boolean = this.header != null

    fun hasTicket(): Boolean = this.ticket != null
}
