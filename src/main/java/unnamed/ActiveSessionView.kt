/*
 * Declares what the active session screen can be told to show or do, and what it reports back. No
 * behaviour lives here. Lambdas passed in, such as onFinished, applyValidationCallback and
 * earlyCheckoutListener, let the screen hand control back to its caller when the timer ends or a
 * dialog is confirmed. It extends ForgotPasswordView, so implementers take on that contract too.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

/**
 * The active on-street or lot session (OslActiveSessionFragment): its time left, location,
 * vehicle, validation, pricing and the end-of-parking flow.
 */
interface ActiveSessionView : ForgotPasswordView {
    fun closeActivity()
    fun hideDisclaimers()
    fun hideEndingParkingLoadingDialog()
    fun launchExtendSessionActivity(ticket: Ticket)
    fun launchScannerActivity(facilityId: Long, ticketType: String)
    /** [facilityId] is the id the vehicles screen shows selected: the ticket's vehicle, -1 for none. */
    fun launchSelectVehicleActivity(facilityId: Long)
    fun showCancelOriginalPromoDialog(applyValidationCallback: () -> Unit)
    fun showDisclaimers(disclaimer: String)
    fun showEndingParkingLoadingDialog()
    fun showLocationDetails(name: String, address: String, id: String)
    fun showNotificationsDisabled()
    fun showNotificationsEnabled()
    fun showParkingEndedSuccessDialog(pageName: String, pageType: String, properties: HashMap<String, String>)
    fun showPaymentProcessingOverlay()
    fun showRateNotAvailableError(withEndTime: Boolean, formattedTimeAndDate: String)
    fun showShowEarlyCheckoutDialog(ticket: Ticket, earlyCheckoutListener: (QuoteModel) -> Unit)
    fun showStartAndEnd(startDateTime: String, endDateTime: String)
    fun showTicketId(id: String)
    fun showTicketValidated()
    fun showToolbarImage(url: String)
    fun showTotal(amount: String)
    fun showTurnOnNotificationsDialog(ticket: Ticket)
    fun showVehicle(title: String, description: String?)
    fun startCountDownTimer(endTimeMillis: Long, onFinished: () -> Unit)
    fun updatePricingListItems(list: List<PricingListItemModel>)
    /**
     * These three queries let a caller read the screen's current state before deciding what to
     * show next.
     */
    fun areNotificationsEnabled(): Boolean
    fun areDetailsExpanded(): Boolean
    fun isDetailsButtonVisible(): Boolean
}
