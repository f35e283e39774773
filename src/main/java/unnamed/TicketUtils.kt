package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import java.time.ZonedDateTime

/** A ticket's kind and state as the server names them (type "osl", status "open", "payment_failed"). */
object TicketUtils {

    fun isOslTicket(ticket: Ticket): Boolean = ticket.type == "osl"

    fun isOpen(ticket: Ticket): Boolean = ticket.status == "open"

    /** Started from a tap-to-pay link, which carries the parking transaction (ParseDeepLinkUseCase's pay/<transaction>). */
    fun isTapToPay(ticket: Ticket): Boolean = ticket.parkingTransactionId != null
    /** An open ticket is a valid one; closed and failed ones are not. */
    fun isValid(ticket: Ticket): Boolean = isOpen(ticket)

    /** Parking started. */
    fun isActive(ticket: Ticket): Boolean = ZonedDateTime.parse(ticket.parkingStart).isPast()

    fun isUpcoming(ticket: Ticket): Boolean = !isActive(ticket)

    fun hasFailedPayment(ticket: Ticket): Boolean = ticket.status == "payment_failed"

    /** The ticket has a scheduled end, which the server quotes with it (its latest end, maxEnd). */
    fun hasScheduledEnd(ticket: Ticket): Boolean = ticket.getScheduledEndQuote() != null
}

/** Its payment failed (TicketUtils.hasFailedPayment), as the home and more tabs ask it. */
fun Ticket.isFailed(): Boolean = TicketUtils.hasFailedPayment(this)
