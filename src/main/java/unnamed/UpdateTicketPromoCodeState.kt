package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

/** What applying a promo code to a ticket came to. */
sealed class UpdateTicketPromoCodeState {
    data class PromoCodeAdded(val ticket: Ticket) : UpdateTicketPromoCodeState()
    object InvalidPromoCode : UpdateTicketPromoCodeState()
    object NoInternet : UpdateTicketPromoCodeState()
}
