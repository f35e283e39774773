/*
 * Lists what the dashboard screen must offer whoever runs the scan-pay-go flow. The screen keeps
 * the selected step and fills in ticket, payment and promo-code details. It switches its loading
 * and help indicators on and off, and it opens the next screen or dialog.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard

import com.ixlarix.android.sdk.location.Location
import unnamed.ForgotPasswordView
import unnamed.PaymentMethodModel
import unnamed.ScannedTicket
import unnamed.UserAccount

/** The scan-pay-go steps: scan a garage ticket, pay it with a payment method and a promo code, insert it at the gate. */
interface DashboardView : ForgotPasswordView {
    /**
     * The screen holds the current step, so callers read it here rather than keeping their own
     * copy.
     */
    fun getSelectedStepIndex(): Int
    fun updateSelectedStepIndex(index: Int)
    /**
     * Every value arrives as a String, so any formatting, such as of the entry time, is done
     * before this call.
     */
    fun showScannedTicketDetails(name: String, address: String, ticketNumber: String, timeOfEntry: String)
    fun setIsLoggedIn(loggedIn: Boolean)
    fun showPaymentMethod(paymentMethod: PaymentMethodModel)
    fun updatePaymentMethod(isEditable: Boolean)
    fun showPromoCode(promoCode: String, isError: Boolean)
    fun showPromoCodeError()
    fun showApplyPromoCodeLoading()
    fun hideApplyPromoCodeLoading()
    fun showAgreeLoading()
    fun hideAgreeLoading()
    fun showNeedHelp()
    fun hideNeedHelp()
    fun showContactUsDialog()
    fun showSuccessDialog(newPageUuid: String, pageName: String, pageType: String)
    fun launchScanTicketActivity()
    fun launchLoginActivity()
    fun launchVerifyPhoneNumberActivity(accountModel: UserAccount, bypassVerificationScreen: Boolean)
    fun launchSelectPaymentActivity(paymentMethod: PaymentMethodModel?)
    fun launchEstimateTotalActivity(location: Location, startTime: String)
    fun navigateToPromoCodeScreen(scannedTicket: ScannedTicket)
}
