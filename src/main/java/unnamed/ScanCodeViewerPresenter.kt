package unnamed

import driverapp.eldezo.com.core.util.BarcodeType
import javax.inject.Inject

/**
 * Shows one booking's or ticket's scan code full screen and reports the page with the code's
 * location and booking or ticket.
 */
class ScanCodeViewerPresenter @Inject constructor() : BasePresenter2<ScanCodeViewerView>() {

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
    }

    override fun detachView() = onDestroy()

    fun sendPageAnalytics() {
        val properties = hashMapOf("location_id" to locationId, "on_demand" to isOnDemand.toString())
        bookingId?.let { properties["booking_id"] = it.toString() }
        ticketId?.let { properties["ticket_id"] = it.toString() }
        view?.trackPageView(properties)
    }
}
