/*
 * Lists what SodActiveSessionPresenter asks of its screen: the presenter works out the values from
 * the ticket and location, and the view only displays them or opens another screen.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.BarcodeType

/** A running start-on-demand session: its code for the exit gate, time, total, payment and promo code. */
interface SodActiveSessionView : ForgotPasswordView {
    fun updateLocationDetails(locationId: Long, address: String, photoUrl: String)
    /**
     * Takes the session start as epoch milliseconds, which the presenter parses from the ticket's
     * parking start.
     */
    fun updateTimer(time: Long)
    fun updateTotal(total: String)
    fun showOfflineBanner()
    fun hideOfflineBanner()
    fun showValidationSteps(steps: List<ValidationStepModel>)
    fun hideValidationSteps()
    fun showDisclaimers(disclaimers: String)
    fun hideDisclaimers()
    fun showScanCode(format: BarcodeType, data: String)
    fun showPaymentMethod(paymentMethodMode: Int, paymentMethodModel: PaymentMethodModel?)
    fun showPromoCode(promoCode: String?)
    fun showOverridePromoCodeDialog(durationInSeconds: Long, ticketType: String)
    fun launchPromoCodeOrValidateActivity(durationInSeconds: Long, ticketType: String)
    fun launchEstimateTotalActivity(location: Location, start: String)
    fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String, ticketId: Long)
    fun launchSelectPaymentMethodActivity(paymentMethodSelected: PaymentMethodModel?)
    /**
     * The presenter passes a map holding ticket_id and a callback that closes the screen with
     * resultOk true, so the screen stays open until the view runs the callback.
     */
    fun showSuccessDialog(properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit)
    fun closeActivity(resultOk: Boolean)
}
