/*
 * Turns the repository's stream of locally loaded tickets into a stream holding only those
 * TicketUtils.isOpen accepts, in their original order.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import java.util.ArrayList

class OpenTicketsObservable(private val ticketsRepository: TicketsRepository) {
    fun observeOpenTickets(): Observable<List<Ticket>> {
        return ticketsRepository.loadTicketsLocalObservable()
            .map { tickets -> openTickets(tickets) }
    }

    /**
     * Builds a new list for each emission, and an empty input gives an empty list.
     */
    private fun openTickets(tickets: List<Ticket>): List<Ticket> {
        val openTickets = ArrayList<Ticket>()
        for (ticket in tickets) {
            if (TicketUtils.isOpen(ticket)) {
                openTickets.add(ticket)
            }
        }
        return openTickets
    }
}
