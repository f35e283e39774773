/*
 * Changes the payment method of a ticket. A ticket with a user integration is first fetched again
 * through its first integration token, and the update then uses the fetched ticket's id and type.
 * Any other ticket is updated directly from its own id and type. Fetch states other than Success
 * pass through unchanged.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable

class UpdateTicketPaymentUseCase(
    private val ticketsRepository: TicketsRepository,
    private val getTicketUseCase: GetTicketUseCase
) : Transformer2<UpdateTicketPaymentUseCase.Params, RequestState<Ticket>>() {

    override fun execute(parameters: Params): Observable<RequestState<Ticket>> {
        return if (parameters.ticket.hasUserIntegration) {
            // requireNotNull throws IllegalArgumentException when the integration, its tokens or
            // the token is null, and first() throws NoSuchElementException on an empty token list.
            val userIntegrationToken = requireNotNull(parameters.ticket.userIntegration?.tokens?.first()?.token)
            getTicketUseCase(GetTicketUseCase.Params(userIntegrationToken))
                .flatMap {
                    updatePaymentMethodFor(parameters, it)
                }
        } else {
            ticketsRepository.updateTicketPaymentMethod(
                parameters.ticket.id,
                parameters.ticket.type,
                parameters.paymentMethodId
            )
        }
    }

    private fun updatePaymentMethodFor(parameters: Params, requestState: RequestState<Ticket>): Observable<RequestState<Ticket>> {
        return if (requestState is RequestState.Success) {
            return ticketsRepository.updateTicketPaymentMethod(
                requestState.data.id,
                requestState.data.type,
                parameters.paymentMethodId
            )
        } else {
            // A non-success state is re-emitted as it is, and no update request is made.
            Observable.just(requestState)
        }
    }

    data class Params(val ticket: Ticket, val paymentMethodId: String)
}
