package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ExtendTicketUseCase(
    private val ticketsRepository: TicketsRepository,
    private val refreshTicketsAndBookingsUseCase: RefreshTicketsAndBookingsUseCase,
    private val ticketNotificationUseCase: TicketNotificationUseCase
) : UseCase2<ExtendTicketUseCase.Params, RequestState<Ticket>>() {

    /**
     * Only the first on-demand option of the cheaper quote is used. With no quote or no options
     * the ticket is just closed; otherwise it is extended first, then closed.
     */
    override fun execute(params: ExtendTicketUseCase.Params): Observable<RequestState<Ticket>> {
        val cheaperQuoteId = params.cheaperQuote?.onDemandOptions
            ?.firstOrNull()?.id

        return when (cheaperQuoteId) {
            null -> closeTicket(params.ticket.id)
            else -> extendTicket(params.ticket.id, cheaperQuoteId)
        }
    }

    private fun extendTicket(ticketId: Long, quoteId: String) =
        ticketsRepository.extendTicket(ticketId, quoteId)
            .flatMap { closeAfterExtend(ticketId, it) }

    private fun closeAfterExtend(
        ticketId: Long,
        extendResult: RequestState<Ticket>
    ) = if (extendResult is RequestState.Success) {
        // Closing runs only after a successful extend; any other extend state is passed on
        // unchanged and the ticket stays open.
        closeTicket(ticketId).filterOutLoading()
    } else Observable.just(extendResult)

    private fun closeTicket(ticketId: Long) =
        ticketsRepository.closeTicket(ticketId)
            .flatMap(::flatMapCloseResult)

    private fun flatMapCloseResult(closeResult: RequestState<Ticket>) =
        if (closeResult is RequestState.Success) {
            refreshBookingsAndTickets(closeResult.data)
        } else {
            Observable.just(closeResult)
        }

    /**
     * Waits two seconds before refreshing tickets and bookings, then sends the notification; the
     * emitted value is always the ticket from the close result.
     */
    private fun refreshBookingsAndTickets(
        ticket: Ticket
    ) = Observable.just(1)
        .delay(2, TimeUnit.SECONDS)
        .flatMap { refreshBookings(ticket, it) }
        .flatMap { sendTicketNotification(ticket, it) }

    /**
     * Success is emitted only after the notification Completable completes; if it errors, the
     * error is passed on and no success follows.
     */
    private fun sendTicketNotification(ticket: Ticket, result: Ticket) =
        ticketNotificationUseCase.invoke(
            TicketNotificationUseCase.Params(false)
        ).andThen(Observable.just(RequestState.success(ticket)))

    private fun refreshBookings(ticket: Ticket, integer: Int) =
        refreshTicketsAndBookingsUseCase().andThen(Observable.just(ticket))

    data class Params(
        val ticket: Ticket,
        val cheaperQuote: QuoteModel?
    )
}
