/*
 * Most methods only change what is shown or start another activity. The two methods that return a
 * Single do the work the presenter waits on: loadOpenGateToken yields the token for the code
 * viewer, and openEntranceGate yields the AuthResult the presenter branches on.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.Single

/** The Bluetooth location's start screen, as BleStartSessionPresenter drives it: the entrance gate opens and the session starts. */
interface BleStartSessionView : ForgotPasswordView {
    fun updateLocationDetails(facilityName: String, address: String)
    fun updateGallery(urls: List<String>)
    fun showImageViewer(startIndex: Int, photos: List<String>)
    fun showDisclaimers(disclaimers: String)
    fun hideDisclaimers()
    fun showValidationSteps(steps: List<ValidationStepModel>)
    fun hideValidationSteps()
    fun showFlashScanQrCodeMessage()
    fun hideFlashScanQrCodeMessage()
    fun showGateNotOpeningMessage()
    fun hideGateNotOpeningMessage()
    fun showVerifyPhone(isPhoneVerified: Boolean)
    fun hideVerifyPhone()
    /**
     * The presenter passes one of PaymentMethodView's MODE constants as the first argument.
     */
    fun showPaymentMethod(lotId: Int, paymentMethod: PaymentMethodModel?)
    fun showEnableBluetoothBanner(visible: Boolean)
    fun showEnableLocationBanner(visible: Boolean)
    fun showStartParkingButton(visible: Boolean)
    fun resetStartParkingButton()
    /**
     * Queried synchronously whenever the presenter refreshes the banners or checks conditions
     * before opening the gate.
     */
    fun isLocationPermissionEnabled(): Boolean
    fun requestLocationPermission()
    fun requestEnableLocationService()
    fun showTurnOnBluetoothAndLocationDialog()
    fun showRestartBluetoothDialog()
    fun showErrorDialog(messageId: Int)
    /**
     * onSuccessDelayFinished runs once the dialog's delay ends; the presenter uses it to open the
     * ticket and close the screen.
     */
    fun showSuccessDialog(pageUuid: String, pageName: String, pageType: String, properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit)
    fun loadOpenGateToken(): Single<String>
    fun openEntranceGate(): Single<AuthResult>
    fun launchLoginActivity()
    fun launchVerifyPhoneActivity()
    fun launchVerifyPhoneActivitySkipConfirmation(account: UserAccount)
    fun launchSelectPaymentActivity(paymentMethod: PaymentMethodModel?)
    /**
     * The presenter passes the location's name as the last argument.
     */
    fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String)
    fun launchActiveTicketActivity(ticket: Ticket)
    /**
     * The presenter passes true only after a session has started; the back button passes false.
     */
    fun closeActivity(resultOk: Boolean)
}
