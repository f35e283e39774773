/*
 * Runs ticket changes through the repository as Rx streams of request states. The use-case path
 * closes the ticket when there is no cheaper option id. Otherwise it extends with that id and
 * closes only after the extend succeeds. A successful close waits two seconds, refreshes bookings,
 * schedules the ending notification with false and emits success for the closed ticket. The
 * separate execute path only extends, then notifies on success. Any state that is not Success
 * passes straight through.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/**
 * Extends a ticket and, if successful, invokes the ticket notification use case; or ends it
 * early, on a cheaper quote when there is one.
 */
class ExtendTicketUseCase(
    private val ticketsRepository: TicketsRepository,
    private val refreshTicketsAndBookingsUseCase: RefreshBookingsUseCase,
    private val ticketNotificationUseCase: TicketEndingScheduler
) : UseCase2<ExtendTicketUseCase.Params, RequestState<Ticket>>() {

    override fun buildUseCaseObservable(params: ExtendTicketUseCase.Params): Observable<RequestState<Ticket>> {
        // Only the first on-demand option counts; a null quote, null options or an empty list all
        // lead to a close.
        val cheaperQuoteId = params.cheaperQuote?.onDemandOptions
            ?.firstOrNull()?.id

        return when (cheaperQuoteId) {
            null -> closeTicket(params.ticket.id)
            else -> extendTicket(params.ticket.id, cheaperQuoteId)
        }
    }

    fun execute(params: ExtendParams): Observable<RequestState<Ticket>> {
        return ticketsRepository.extendTicket(params.ticketId, params.quoteId)
            .flatMap { notifyIfSuccess(it) }
    }

    private fun notifyIfSuccess(requestState: RequestState<Ticket>): ObservableSource<RequestState<Ticket>> {
        // The notification Completable runs only on Success. andThen emits the state only after it
        // completes, so an error from it takes the state's place in the stream.
        return if (requestState is RequestState.Success) {
            ticketNotificationUseCase
                .execute(TicketEndingScheduler.Params(false))
                .andThen(Observable.just(requestState))
        } else {
            Observable.just(requestState)
        }
    }

    private fun extendTicket(ticketId: Long, quoteId: String) =
        ticketsRepository.extendTicket(ticketId, quoteId)
            .flatMap { closeAfterExtend(ticketId, it) }

    private fun closeAfterExtend(
        ticketId: Long,
        extendResult: RequestState<Ticket>
    ) = if (extendResult is RequestState.Success) {
        // Non-success states from the extend are emitted as they are; the close runs only once the
        // extend reports Success.
        closeTicket(ticketId).withoutLoading()
    } else Observable.just(extendResult)

    private fun closeTicket(ticketId: Long) =
        ticketsRepository.closeTicket(ticketId)
            .flatMap(::flatMapCloseResult)

    private fun flatMapCloseResult(closeResult: RequestState<Ticket>): Observable<RequestState<Ticket>> =
        if (closeResult is RequestState.Success) {
            refreshBookingsAndTickets(closeResult.data)
        } else {
            Observable.just(closeResult)
        }

    /**
     * Emitting 1 after a two-second delay works as a timer before the bookings refresh.
     */
    private fun refreshBookingsAndTickets(
        ticket: Ticket
    ) = Observable.just(1)
        .delay(2, TimeUnit.SECONDS)
        .flatMap { refreshBookings(ticket, it) }
        .flatMap { sendTicketNotification(ticket, it) }

    private fun sendTicketNotification(ticket: Ticket, result: Ticket) =
        ticketNotificationUseCase.execute(
            TicketEndingScheduler.Params(false)
        ).andThen(Observable.just(RequestState.success(ticket)))

    private fun refreshBookings(ticket: Ticket, integer: Int) =
        refreshTicketsAndBookingsUseCase().andThen(Observable.just(ticket))

    data class Params(
        val ticket: Ticket,
        val cheaperQuote: QuoteModel?
    )

    data class ExtendParams(
        val ticketId: Long,
        val quoteId: String
    )
}
