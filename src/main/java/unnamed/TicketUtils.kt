package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

/** A ticket's kind and state as the server names them (type "osl", status "open", "payment_failed"). */
object TicketUtils {

    fun isOslTicket(ticket: Ticket): Boolean = ticket.type == "osl"

    fun isOpen(ticket: Ticket): Boolean = ticket.status == "open"
}
