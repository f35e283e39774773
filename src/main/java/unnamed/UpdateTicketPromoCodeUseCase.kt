/*
 * Checks a promo code for a ticket and turns the result into a promo-code state. A blank code is
 * rejected straight away. Any other code goes to the repository's validateTicket. The first state
 * that passes withoutLoading is then mapped to PromoCodeAdded, NoInternet or InvalidPromoCode.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Single

class UpdateTicketPromoCodeUseCase(private val ticketsRepository: TicketsRepository) :
    Transform<UpdateTicketPromoCodeUseCase.Params, UpdateTicketPromoCodeState>() {
    /**
     * Whitespace-only codes count as blank, so they never reach the repository.
     */
    override fun invoke(params: Params): Single<UpdateTicketPromoCodeState> = if (params.promoCode.isBlank()) {
        Single.just(UpdateTicketPromoCodeState.InvalidPromoCode)
    } else validateTicket(params.ticketId, params.ticketType, params.promoCode)

    private fun validateTicket(
        ticketId: Long,
        ticketType: String,
        promoCode: String
    ): Single<UpdateTicketPromoCodeState> =
        ticketsRepository.validateTicket(ticketId, ticketType, promoCode).withoutLoading().firstOrError()
            .map(this::toPromoCodeState)

    /**
     * Success data is cast to Ticket, so any other data type makes the cast throw. Any state that
     * is neither Success nor Error throws IllegalStateException.
     */
    private fun toPromoCodeState(requestState: RequestState<*>) = when (requestState) {
        is RequestState.Success -> UpdateTicketPromoCodeState.PromoCodeAdded(requestState.data as Ticket)
        is RequestState.Error -> {
            // Only network connection errors become NoInternet. Every other error is reported as
            // an invalid code.
            if (requestState.throwable.isNetworkConnectionError()) UpdateTicketPromoCodeState.NoInternet
            else UpdateTicketPromoCodeState.InvalidPromoCode
        }
        else -> throw IllegalStateException("Should have only received an error or success RequestState")
    }

    data class Params(val ticketId: Long, val ticketType: String, val promoCode: String)
}
