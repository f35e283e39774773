package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import javax.inject.Inject

/**
 * Shows the receipt of one booking: details, the amount paid in the location's currency, and the
 * gate help (with the booking's id as parking id) for on-demand sessions only.
 */
class ReceiptPresenter @Inject constructor() {

    private var view: ReceiptView? = null
    private lateinit var booking: Booking

    fun bindView(view: ReceiptView) {
        this.view = view
    }

    fun unbind() {
        view = null
    }

    fun loadBooking(booking: Booking) {
        this.booking = booking
    }

    fun start() {
        val view = view ?: return
        view.showTicketDetails(booking)
        view.showTotal(Money.factory.fromCurrencyMap(booking.location.currency, booking.pricePaid).formatWithSign())
        if (booking.isOnDemand) {
            view.showTroubleAtGateMessage(booking.id)
        } else {
            view.hideTroubleAtGateMessage()
        }
    }

    fun onCloseClicked() {
        view?.trackClick("Close")
        view?.closeReceipt()
    }

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("booking_id" to booking.id.toString()))
    }
}
