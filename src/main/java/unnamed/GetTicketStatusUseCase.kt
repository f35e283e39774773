/*
 * Turns each ticket list that the repository emits from local storage into a TicketStartStatus.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable

class GetTicketStatusUseCase(private val ticketsRepository: TicketsRepository) {

    companion object

    /**
     * The checks run in order, so a failed payment wins over the count: two tickets with one
     * failed payment give FAILED_PAYMENT, two without give MAX_TICKETS_OPENED, and one gives
     * CAN_START_TICKET.
     */
    private fun getStatus(tickets: List<Ticket>): TicketStartStatus = when {
        tickets.find { TicketUtils.hasFailedPayment(it) } != null -> TicketStartStatus.FAILED_PAYMENT
        tickets.size >= 2 -> TicketStartStatus.MAX_TICKETS_OPENED
        else -> TicketStartStatus.CAN_START_TICKET
    }

    fun observeStatus(): Observable<TicketStartStatus> {
        return ticketsRepository.loadTicketsLocalObservable()
                                .map { getStatus(it) }
    }
}
