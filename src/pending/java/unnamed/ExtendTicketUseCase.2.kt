package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Extends a ticket and, if successful, invokes the ticket notification use case
 */
class ExtendTicketUseCase(
    private val ticketsRepository: TicketsRepository,
    private val ticketNotificationUseCase: TicketNotificationUseCase
) : Transformer2<ExtendTicketUseCase.Params, RequestState<Ticket>>() {
    override fun execute(params: Params): Observable<RequestState<Ticket>> {
        return ticketsRepository.extendTicket(params.ticketId, params.quoteId)
            .flatMap { notifyIfSuccess(it) }
    }

    /**
     * Only Success triggers the notification. Success is re-emitted after the notification
     * completes, and is not emitted if it fails.
     */
    private fun notifyIfSuccess(requestState: RequestState<Ticket>): ObservableSource<RequestState<Ticket>> {
        return if (requestState is RequestState.Success) {
            ticketNotificationUseCase
                .invoke(TicketNotificationUseCase.Params(false))
                .andThen(Observable.just(requestState))
        } else {
            // Other states pass through unchanged.
            Observable.just(requestState)
        }
    }

    data class Params(
        val ticketId: Long,
        val quoteId: String
    )
}
