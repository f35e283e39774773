package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * Exactly one of ticket or booking is set, chosen by the constructor.
 */
class BookingOrTicket {

    var ticket: Ticket? = null
        private set
    var booking: Booking? = null
        private set

    constructor(ticket: Ticket) {
        this.ticket = ticket
    }

    constructor(booking: Booking) {
        this.booking = booking
    }
}

/** The quick access pass's booking or ticket, under the name that its provider uses. */
typealias QuickAccessPassModel = BookingOrTicket
