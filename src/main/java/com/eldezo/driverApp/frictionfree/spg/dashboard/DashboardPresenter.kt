/*
 * Drives the scan-pay-go dashboard from four pieces of state: the scanned ticket, the chosen
 * payment method, the promo code and the paid ticket. start, the result callbacks and
 * showPaymentMethod all derive the step to show from this state. A paid ticket is checked first,
 * then a scan, then sign-in and a payment method. Server calls go through the repositories on the
 * io scheduler, deliver on the main thread and are kept in disposables. Every view call is
 * null-safe, so results that arrive with no view attached are dropped.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime
import java.util.UUID
import unnamed.AuthenticationManager
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRepository
import unnamed.RequestState
import unnamed.RxBasePresenter
import unnamed.ScannedTicket
import unnamed.TicketsRepository
import unnamed.UserAccount
import unnamed.formatDayDateTime
import unnamed.isNetworkConnectionError
import unnamed.withoutLoading

/**
 * The scan-pay-go steps in order: scan the ticket, choose the payment method (signed in), agree and
 * pay, insert the ticket at the gate. The server prices the scanned ticket, checks a promo code
 * against it and takes the payment; a paid ticket opens on the last step.
 */
class DashboardPresenter(
    private val ticketsRepository: TicketsRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val authenticationManager: AuthenticationManager
) : RxBasePresenter<DashboardView>() {

    /**
     * Set by a scan and cleared by onClose or a successful purchase; while it is set, the step is
     * recomputed whenever payment details change.
     */
    private var scannedTicket: ScannedTicket? = null
    private var paymentMethod: PaymentMethodModel? = null
    private var promoCode: String? = null
    /**
     * Takes precedence in start: when it is set, start shows the gate step whatever else is held.
     */
    private var paidTicket: Ticket? = null

    /**
     * Asked each time rather than stored, so a sign-in that happens elsewhere is seen on the next
     * check.
     */
    private val isLoggedIn get() = authenticationManager.isLoggedInNow()

    /** A ticket already paid (reopened from the parking tab) shows on the last step. */
    fun loadTicket(ticket: Ticket?) {
        paidTicket = ticket
    }

    fun start() {
        val view = view ?: return
        view.setIsLoggedIn(isLoggedIn)
        val ticket = paidTicket
        if (ticket != null) {
            // A paid ticket without an on-site id shows an empty ticket number.
            showDetails(ticket.getLocation(), ticket.onSiteTicketId.orEmpty(), ticket.parkingStart)
            view.updatePaymentMethod(false)
            selectStep(STEP_INSERT_TICKET)
            view.showNeedHelp()
            return
        }
        // With a scan held, the user signed in and a payment method known, this picks STEP_AGREE
        // (2); with no scan, it picks STEP_SCAN (0).
        selectStep(scannedTicket?.let { nextStep() } ?: STEP_SCAN)
        // Fetches the default method only when none is held, so a method picked earlier survives
        // another call to start.
        if (isLoggedIn && paymentMethod == null) loadDefaultPaymentMethod()
    }

    fun trackPageView() {
        view?.trackPageView()
    }

    fun onBackPressed() {
        view?.closeKeyboard()
    }

    fun onNext() {
        // Next starts scanning only from the scan step and does nothing elsewhere.
        if (view?.getSelectedStepIndex() == STEP_SCAN) view?.launchScanTicketActivity()
    }

    /** The scanned ticket is dropped, with its promo code, and the scan starts over with the payment step editable. */
    fun onClose() {
        // The promo field is cleared only when a code was set.
        if (promoCode != null) view?.showPromoCode("", true)
        view?.updatePaymentMethod(true)
        scannedTicket = null
        paidTicket = null
        promoCode = null
        selectStep(STEP_SCAN)
    }

    fun onTicketScanned(scannedTicket: ScannedTicket) {
        this.scannedTicket = scannedTicket
        // The preview's coupon, when present, becomes the promo code; null leaves no code shown.
        promoCode = scannedTicket.spgTicketPreview.couponCode
        val preview = scannedTicket.spgTicketPreview
        showDetails(preview.location, preview.onSiteTicketId, preview.ticketStartTime)
        promoCode?.let { view?.showPromoCode(it, false) }
        selectStep(nextStep())
    }

    fun onEditPaymentMethod() {
        if (isLoggedIn) view?.launchSelectPaymentActivity(paymentMethod) else view?.launchLoginActivity()
    }

    fun onLoginResult(account: UserAccount, isNewAccount: Boolean) {
        view?.setIsLoggedIn(true)
        if (!account.isPhoneVerified) {
            view?.launchVerifyPhoneNumberActivity(account, isNewAccount)
        } else {
            loadDefaultPaymentMethod()
        }
    }

    fun onVerifyPhoneResult(account: UserAccount) {
        loadDefaultPaymentMethod()
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        showPaymentMethod()
    }

    /** The promo code screen checks a code against the scanned ticket. */
    fun onApplyPromo() {
        scannedTicket?.let { view?.navigateToPromoCodeScreen(it) }
    }

    fun onPromoCodeResult(promoCode: String) {
        this.promoCode = promoCode
        view?.showPromoCode(promoCode, false)
    }

    /** A code typed on the step is checked by pricing the scanned ticket with it. */
    fun onPromoCodeChanged(promoCode: String) {
        val ticket = scannedTicket ?: return
        // A blank entry such as three spaces trims to empty and fails without a request.
        val code = promoCode.trim()
        if (code.isEmpty()) {
            view?.showPromoCodeError()
            return
        }
        view?.showApplyPromoCodeLoading()
        // Only the first state that passes withoutLoading is used, and the code is accepted only
        // when that state is a success whose preview carries a coupon.
        ticketsRepository.getSpgTicketPreview(ticket.scannedCodeData, TICKET_TYPE, false, code)
            .withoutLoading()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                view?.hideApplyPromoCodeLoading()
                if (state is RequestState.Success && state.data.couponCode != null) {
                    onPromoCodeResult(code)
                } else {
                    view?.showPromoCodeError()
                }
            }, {
                view?.hideApplyPromoCodeLoading()
                view?.showPromoCodeError()
            })
            .addTo(disposables)
    }

    /** Pays the scanned ticket with the payment method and the promo code; the gate step follows. */
    fun onScanAgree() {
        val ticket = scannedTicket ?: return
        val paymentMethod = paymentMethod
        // Without sign-in or a payment method, paying is replaced by the login or payment
        // selection screen.
        if (!isLoggedIn || paymentMethod == null) {
            onEditPaymentMethod()
            return
        }
        view?.showAgreeLoading()
        ticketsRepository.purchaseSpgTicket(ticket.scannedCodeData, TICKET_TYPE, promoCode, paymentMethod.id, null)
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                view?.hideAgreeLoading()
                // Success and Error are handled; any other state only hides the loading indicator.
                when (state) {
                    is RequestState.Success -> {
                        // Clearing the scan keeps showPaymentMethod from moving the step back, and
                        // paidTicket keeps start on the gate step.
                        paidTicket = state.data
                        scannedTicket = null
                        view?.updatePaymentMethod(false)
                        selectStep(STEP_INSERT_TICKET)
                        view?.showSuccessDialog(UUID.randomUUID().toString(), "ScanPayGoSuccess", "Success")
                    }
                    is RequestState.Error -> showError(state.throwable)
                    else -> Unit
                }
            }, { view?.hideAgreeLoading(); showError(it) })
            .addTo(disposables)
    }

    fun onSuccessFinish() {
        view?.showNeedHelp()
    }

    fun onNeedHelpClicked() {
        view?.showContactUsDialog()
    }

    /**
     * Several states can arrive, but only a success that finds no method held fills paymentMethod,
     * so a method the user already picked is never overwritten; the view is refreshed after every
     * state and after an error.
     */
    private fun loadDefaultPaymentMethod() {
        // The saved list comes first, then the server's.
        paymentMethodsRepository.getDefaultPaymentMethod(true)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) paymentMethod = state.data
                showPaymentMethod()
            }, { showPaymentMethod() })
            .addTo(disposables)
    }

    private fun showPaymentMethod() {
        paymentMethod?.let { view?.showPaymentMethod(it) }
        view?.updatePaymentMethod(paymentMethod != null)
        // Re-derives the step when the method changes while a scan is held: picking a card on the
        // payment step moves to STEP_AGREE.
        if (scannedTicket != null) selectStep(nextStep())
    }

    /** After the scan: the payment step until a signed-in user has a payment method, then agree and pay. */
    private fun nextStep() = if (isLoggedIn && paymentMethod != null) STEP_AGREE else STEP_PAYMENT

    private fun selectStep(index: Int) {
        view?.updateSelectedStepIndex(index)
        // Need help stays visible only on the gate step.
        if (index != STEP_INSERT_TICKET) view?.hideNeedHelp()
    }

    private fun showDetails(location: Location, ticketNumber: String, startTime: String) {
        // startTime must be an ISO date-time with an offset or zone; anything else throws
        // DateTimeParseException.
        view?.showScannedTicketDetails(location.name, location.address1, ticketNumber, ZonedDateTime.parse(startTime).formatDayDateTime())
    }

    private fun showError(throwable: Throwable) {
        // Connection failures get the network message; every other error gets the default one.
        if (throwable.isNetworkConnectionError()) view?.showNetworkError() else view?.showDefaultErrorMessage()
    }

    /**
     * These are the step indexes passed to the view, and start, nextStep and selectStep compare
     * against them.
     */
    private companion object {
        const val TICKET_TYPE = "spg"
        const val STEP_SCAN = 0
        const val STEP_PAYMENT = 1
        const val STEP_AGREE = 2
        const val STEP_INSERT_TICKET = 3
    }
}
