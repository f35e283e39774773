package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import javax.inject.Inject

interface ReceiptPresenter {
    fun bindView(view: ReceiptView)
    fun unbind()
    fun loadBooking(booking: Booking)
    fun start()
    fun onCloseClicked()
    fun sendPageAnalytics()
}

/**
 * Shows the receipt of one booking: details, the amount paid in the location's currency, and the
 * gate help (with the booking's id as parking id) for on-demand sessions only.
 */
class ReceiptPresenterImpl @Inject constructor() : ReceiptPresenter {

    private var view: ReceiptView? = null
    private lateinit var booking: Booking

    override fun bindView(view: ReceiptView) {
        this.view = view
    }

    override fun unbind() {
        view = null
    }

    override fun loadBooking(booking: Booking) {
        this.booking = booking
    }

    override fun start() {
        val view = view ?: return
        view.showTicketDetails(booking)
        view.showTotal(Money.factory.fromCurrencyMap(booking.location.currency, booking.pricePaid).formatWithSign())
        if (booking.isOnDemand) {
            view.showTroubleAtGateMessage(booking.id)
        } else {
            view.hideTroubleAtGateMessage()
        }
    }

    override fun onCloseClicked() {
        view?.trackClick("Close")
        view?.closeReceipt()
    }

    override fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("booking_id" to booking.id.toString()))
    }
}
