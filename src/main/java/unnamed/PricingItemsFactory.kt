package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * The pricing rows of a booking's receipt, in the item types that PricingSummaryAdapter shows:
 * 0 the parking price (subtotal), 1 each add-on by name, 2 the promo code, 3 the credits used.
 * Promo code and credits appear only when the receipt has them.
 */
object PricingItemsFactory {

    fun createPricingItems(booking: Booking): MutableList<PricingListItemModel> {
        val receipt = booking.receipt ?: return mutableListOf()
        val currency = booking.location.currency
        val money = { amounts: Map<String, String> -> Money.factory.fromCurrencyMap(currency, amounts) }

        val items = mutableListOf(PricingListItemModel(0, money(receipt.quotePrice)))
        receipt.addOns.forEach { items.add(PricingListItemModel(1, money(it.quotePrice), it.name)) }
        receipt.couponCode?.let { items.add(PricingListItemModel(2, money(receipt.couponAmount), it)) }
        val credits = money(receipt.userCreditAmount)
        if (!credits.isZero()) {
            items.add(PricingListItemModel(3, credits))
        }
        return items
    }

    /** A ticket's rows in the same types: its parking price, its promo code and the credits used. */
    fun createPricingItems(ticket: Ticket): MutableList<PricingListItemModel> {
        val currency = ticket.getLocation().currency
        val items = mutableListOf(PricingListItemModel(0, Money.of(currency, ticket.ticketAmount)))
        ticket.couponCode?.let { items.add(PricingListItemModel(2, Money.of(currency, ticket.couponAmount), it)) }
        val credits = Money.of(currency, ticket.creditAmount)
        if (!credits.isZero()) {
            items.add(PricingListItemModel(3, credits))
        }
        return items
    }

    /** What the ticket costs: its final price once the server has one, else its parking price. */
    fun total(ticket: Ticket): Money =
        Money.of(ticket.getLocation().currency, ticket.finalPrice ?: ticket.ticketAmount)
}
