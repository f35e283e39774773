/*
 * Purchases a ticket through the tickets repository and, on success, schedules the ticket-ending
 * notification before passing the result on. execute forwards the Params fields to
 * purchaseOslTicket, then flatMaps each emitted RequestState through notifyOnSuccess. Only Success
 * states wait on the scheduler's completable; every other state passes straight through unchanged.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

import io.reactivex.Observable

class PurchaseOslTicketUseCase(
    private val ticketsRepository: TicketsRepository,
    private val ticketNotificationUseCase: TicketEndingScheduler)
    : Transformer2<PurchaseOslTicketUseCase.Params, RequestState<Ticket>>() {

    /**
     * A Success is emitted only after scheduling completes; if scheduling fails, that error
     * replaces the Success emission.
     */
    private fun notifyOnSuccess(requestState: RequestState<Ticket>): Observable<RequestState<Ticket>> {
        return when (requestState) {
            is RequestState.Success -> ticketNotificationUseCase.execute(TicketEndingScheduler.Params(false)).andThen(Observable.just(requestState))
            else -> Observable.just(requestState)
        }
    }

    override fun execute(params: Params): Observable<RequestState<Ticket>> =
            ticketsRepository.purchaseOslTicket(
                    params.locationId,
                    params.scheduledEndQuoteId,
                    params.quoteIds,
                    params.addOnIds,
                    params.vehicleId,
                    params.savedPaymentToken,
                    params.couponCode
        ).flatMap { notifyOnSuccess(it) }

    data class Params(val locationId: String,
                      val scheduledEndQuoteId: String,
                      val quoteIds: List<String>,
                      val addOnIds: List<String>?,
                      val vehicleId: Long,
                      val savedPaymentToken: String,
                      val couponCode: String?)

}
