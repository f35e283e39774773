package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import java.time.ZonedDateTime

/** A ticket's kind and state as the server names them (type "osl", status "open", "payment_failed"). */
object TicketUtils {

    fun isOslTicket(ticket: Ticket): Boolean = ticket.type == "osl"

    fun isOpen(ticket: Ticket): Boolean = ticket.status == "open"

    /** An open ticket is a valid one; closed and failed ones are not. */
    fun isValid(ticket: Ticket): Boolean = isOpen(ticket)

    /** Parking started. */
    fun isActive(ticket: Ticket): Boolean = ZonedDateTime.parse(ticket.parkingStart).isPast()

    fun isUpcoming(ticket: Ticket): Boolean = !isActive(ticket)

    fun hasFailedPayment(ticket: Ticket): Boolean = ticket.status == "payment_failed"
}
