package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

/** What one poll of the user's tickets tells the start-on-demand screen (SodStartTicketPoller). */
sealed class SodStartTicketState {
    /** The gate scanned the user's code: the server holds the session that it started. */
    data class TicketStarted(val ticket: Ticket) : SodStartTicketState()

    /** The server answered, with no session for the code yet. */
    object HasInternet : SodStartTicketState()

    /** The server could not be reached. */
    object NoInternet : SodStartTicketState()
}
