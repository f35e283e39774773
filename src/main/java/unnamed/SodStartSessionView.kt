/*
 * Declares the calls made on the start-on-demand screen: paired show and hide methods for each of
 * its sections, methods that open other screens, and closing it. Because it extends
 * ForgotPasswordView, an implementation must also provide that interface's methods.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.BarcodeType

/** The start-on-demand screen: a location's code to scan at its gate, until the session starts. */
interface SodStartSessionView : ForgotPasswordView {
    fun updateLocationDetails(facilityName: String, address: String)
    fun updateGallery(urls: List<String>)
    fun showImageViewer(position: Int, photos: List<String>)
    fun showOfflineBanner()
    fun hideOfflineBanner()
    fun showValidationSteps(steps: List<ValidationStepModel>)
    fun hideValidationSteps()
    fun showScanCode(format: BarcodeType, data: String)
    fun hideScanCode()
    fun showDisclaimers(disclaimers: String)
    fun hideDisclaimers()
    fun showVerifyPhone(verified: Boolean)
    fun hideVerifyPhone()
    fun showSignIn()
    fun hideSignIn()
    fun launchVerifyPhoneActivity()
    fun launchLoginActivity()
    /**
     * Takes the same format and data as showScanCode, plus the location's id.
     */
    fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String)
    fun launchActiveTicketActivity(ticket: Ticket)
    fun closeActivity(withResult: Boolean)
    fun showSuccessDialog(properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit)
}
