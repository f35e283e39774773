/*
 * Models a ticket's lifecycle: idle, started with its ticket, or finished.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

sealed class TicketState {
    object TicketIdle : TicketState()
    data class TicketStarted(val ticket: Ticket) : TicketState()
    object TicketFinished : TicketState()
}
