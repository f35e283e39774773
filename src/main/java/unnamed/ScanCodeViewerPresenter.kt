package unnamed

import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Shows one booking's or ticket's scan code full screen and reports the page with the code's
 * location and booking or ticket. An on-demand code with no ticket yet (a start-on-demand code
 * before the gate scans it) waits for the ticket that the scan starts, and hands it back.
 */
class ScanCodeViewerPresenter @Inject internal constructor(
    private val sodStartTicketPoller: SodStartTicketPoller
) : BasePresenter2<ScanCodeViewerView>() {

    private lateinit var format: BarcodeType
    private lateinit var data: String
    private var errorCorrection: String? = null
    private lateinit var locationId: String
    private var bookingId: Long? = null
    private var ticketId: Long? = null
    private var isOnDemand = false

    fun initialize(format: BarcodeType, data: String, errorCorrection: String?, locationId: String,
                   bookingId: Long?, ticketId: Long?, isOnDemand: Boolean) {
        this.format = format
        this.data = data
        this.errorCorrection = errorCorrection
        this.locationId = locationId
        this.bookingId = bookingId
        this.ticketId = ticketId
        this.isOnDemand = isOnDemand
    }

    fun start() {
        view?.showScanCode(format, data, errorCorrection)
        if (isOnDemand && ticketId == null) waitForScannedTicket()
    }

    private fun waitForScannedTicket() {
        sodStartTicketPoller.execute(SodStartTicketPoller.Params(data))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is SodStartTicketState.TicketStarted) view?.returnScannedTicketStatusResult(state.ticket)
            }, { showError(it) })
            .addTo(disposables)
    }

    override fun detachView() = onDestroy()

    fun sendPageAnalytics() {
        val properties = hashMapOf("location_id" to locationId, "on_demand" to isOnDemand.toString())
        bookingId?.let { properties["booking_id"] = it.toString() }
        ticketId?.let { properties["ticket_id"] = it.toString() }
        view?.trackPageView(properties)
    }
}
