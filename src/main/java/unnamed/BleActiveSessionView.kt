/*
 * Declares what the presenter asks of the screen: mostly show, hide and update calls, plus
 * location-permission queries and openExitGate, whose Single the presenter subscribes to for the
 * gate result.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.Single

/** A started Bluetooth session, as BleActiveSessionPresenter drives it: the estimate, the payment method, the exit gate. */
interface BleActiveSessionView : ForgotPasswordView {
    fun updateLocationDetails(facilityName: String, address: String)
    fun updateLocationDetailsWithParkingId(parkingId: String, name: String)
    fun showToolbarImage(url: String)
    fun showDisclaimers(disclaimers: String)
    fun hideDisclaimers()
    fun showValidationSteps(steps: List<ValidationStepModel>)
    fun hideValidationSteps()
    fun showFlashScanQrCodeMessage()
    fun hideFlashScanQrCodeMessage()
    fun showGateNotOpeningMessage()
    fun hideGateNotOpeningMessage()
    /**
     * The presenter passes the session's start as epoch milliseconds.
     */
    fun updateTimer(remainingTime: Long)
    fun updateTotal(total: String)
    fun showTotalDescription(visible: Boolean)
    fun updatePricingListItems(data: List<PricingListItemModel>)
    fun areDetailsExpanded(): Boolean
    fun isDetailsButtonVisible(): Boolean
    /**
     * type is a PaymentMethodView mode; paymentMethod is null in add mode.
     */
    fun showPaymentMethod(type: Int, paymentMethod: PaymentMethodModel?)
    fun showEnableBluetoothBanner(visible: Boolean)
    fun showEnableLocationBanner(visible: Boolean)
    fun showEndParkingButton(visible: Boolean)
    fun resetEndParkingButton()
    fun isLocationPermissionEnabled(): Boolean
    fun requestLocationPermission()
    fun requestEnableLocationService()
    fun showTurnOnBluetoothAndLocationDialog()
    fun showRestartBluetoothDialog()
    /**
     * The presenter passes type 0 in every call.
     */
    fun showErrorDialog(type: Int, ticketId: Long?)
    fun showContactUsDialog()
    /**
     * The presenter closes the screen from onSuccessDelayFinished.
     */
    fun showSuccessDialog(pageUuid: String, pageName: String, pageType: String, properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit)
    fun openExitGate(ticketId: Long): Single<OnDemandGateResponse>
    fun launchEstimateTotalActivity(location: Location, start: String)
    fun launchSelectPaymentMethodActivity(paymentMethod: PaymentMethodModel?)
    /**
     * The presenter passes the location's name as the third argument.
     */
    fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String)
    /**
     * completed is true only after the exit gate opened; back passes false.
     */
    fun closeActivity(completed: Boolean)
}
