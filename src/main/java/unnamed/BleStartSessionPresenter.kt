/*
 * setLocation must run first; start then fills the screen from the location and loads the account
 * and default payment method in the background. Screen callbacks update that account and payment
 * state and redraw it through showAccount. A completed slide checks its conditions in order, and
 * only when all pass does openEntranceGate ask the view to open the gate. A Success result then
 * fetches the tickets to find the started session. Each subscription is added to disposables.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import com.eldezo.driverApp.core.ui.PaymentMethodView
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Starts a session at a Bluetooth location: the parker signs in, verifies the phone and has a
 * payment method, Bluetooth and location are on, then the slider opens the entrance gate. Once it
 * has opened, the session the server opened at this location is shown.
 */
class BleStartSessionPresenter(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val ticketsRepository: TicketsRepository
) : BasePresenter2<BleStartSessionView>() {

    /**
     * lateinit: reading location before setLocation, in start or any handler, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var location: LocationModel
    /**
     * Null when signed out or before the profile request succeeds; a failed request keeps the
     * previous value.
     */
    private var account: UserAccount? = null
    /**
     * A choice made through onPaymentMethodSelected survives loadAccount, whose default fills this
     * only while it is still null.
     */
    private var paymentMethod: PaymentMethodModel? = null

    /**
     * A getter, so each read asks the authentication manager again instead of caching the answer.
     */
    private val isLoggedIn get() = authenticationManager.isLoggedInNow()

    fun setLocation(location: LocationModel) {
        this.location = location
    }

    fun start() {
        val view = view ?: return
        view.updateLocationDetails(location.name, location.address)
        view.updateGallery(location.photos)
        // Null or blank disclaimers hide the section. For example, "  " fails isNotBlank, takeIf
        // yields null and the elvis branch calls hideDisclaimers; a shown text makes let return
        // Unit, so the elvis branch is skipped.
        location.onDemandDisclaimers?.takeIf { it.isNotBlank() }?.let(view::showDisclaimers) ?: view.hideDisclaimers()
        val steps = bleValidationSteps()
        if (steps.isEmpty()) view.hideValidationSteps() else view.showValidationSteps(steps)
        if (location.onDemandIntegrations.bleFlash.isEnabled) view.showFlashScanQrCodeMessage() else view.hideFlashScanQrCodeMessage()
        view.hideGateNotOpeningMessage()
        view.showStartParkingButton(true)
        updateBanners()
        loadAccount()
    }

    /** The steps of the location's Bluetooth gate: Dalmedex, Flash or Vend, as the gate is picked. */
    private fun bleValidationSteps(): List<ValidationStepModel> = with(location.validations) {
        // The first enabled option in this order wins even if a later one is enabled too. With
        // none enabled, firstOrNull gives null and orEmpty turns that into an empty list, so start
        // hides the section.
        listOf(validationOptionD, validationOptionC, validationOptionE).firstOrNull { it.enabled }?.steps.orEmpty()
    }

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("LocationId" to location.id))
    }

    private fun loadAccount() {
        // Signed out: both values are cleared so the screen shows the sign-in state rather than a
        // previous user's data.
        if (!isLoggedIn) {
            account = null
            paymentMethod = null
            showAccount()
            return
        }
        // Profile and default payment method load in parallel. Each redraws once its result is not
        // Loading, so the screen updates as each part arrives.
        userRepository.fetchUserProfile(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success) account = state.data
                if (state !is RequestState.Loading) showAccount()
            }, { showAccount() })
            .addTo(disposables)
        paymentMethodsRepository.getDefaultPaymentMethod(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) paymentMethod = state.data
                if (state !is RequestState.Loading) showAccount()
            }, { showAccount() })
            .addTo(disposables)
    }

    private fun showAccount() {
        val view = view ?: return
        val account = account
        if (account == null) view.hideVerifyPhone() else view.showVerifyPhone(account.isPhoneVerified)
        // First match wins. For example, signed in with no payment method gives MODE_ADD_PAYMENT,
        // while signed out gives MODE_SIGN_IN_REQUIRED whatever paymentMethod holds.
        val mode = when {
            !isLoggedIn -> PaymentMethodView.MODE_SIGN_IN_REQUIRED
            paymentMethod == null -> PaymentMethodView.MODE_ADD_PAYMENT
            else -> PaymentMethodView.MODE_WITH_PAYMENT_METHOD
        }
        view.showPaymentMethod(mode, paymentMethod)
    }

    /**
     * getDefaultAdapter returns null on a device without Bluetooth, which counts as off.
     */
    private fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    private fun updateBanners() {
        val view = view ?: return
        view.showEnableBluetoothBanner(!isBluetoothEnabled())
        view.showEnableLocationBanner(!view.isLocationPermissionEnabled())
    }

    fun onBackClicked() {
        view?.closeActivity(false)
    }

    fun onImageClicked(index: Int) {
        view?.showImageViewer(index, location.photos)
    }

    /** The gallery shows one photo at a time; nothing else follows the visible one. */
    fun onVisibleImageChanged(index: Int) {}

    @SuppressLint("MissingPermission")
    fun onEnableBluetoothClicked() {
        // enable returns true once the adapter starts turning on, before isEnabled reports true.
        // updateBanners may therefore still show the banner, and the next line hides it.
        val turningOn = BluetoothAdapter.getDefaultAdapter()?.enable() ?: false
        updateBanners()
        if (turningOn) view?.showEnableBluetoothBanner(false)
    }

    fun onEnableLocationClicked() {
        val view = view ?: return
        // With permission already granted, only the location service itself can be off, so the
        // user is asked to switch it on.
        if (view.isLocationPermissionEnabled()) view.requestEnableLocationService() else view.requestLocationPermission()
    }

    fun onLocationPermissionResult() {
        updateBanners()
    }

    fun onVerifyPhoneClicked() {
        val view = view ?: return
        val account = account
        // A known phone number lets the verify screen skip its confirmation; a null account or a
        // blank number uses the full flow.
        if (account != null && account.phoneNumber.isNotBlank()) view.launchVerifyPhoneActivitySkipConfirmation(account)
        else view.launchVerifyPhoneActivity()
    }

    fun onPaymentMethodClicked() {
        if (isLoggedIn) view?.launchSelectPaymentActivity(paymentMethod) else view?.launchLoginActivity()
    }

    fun onLoginCompleted(account: UserAccount) {
        this.account = account
        // Cleared so that loadAccount can fill in the new account's default payment method.
        paymentMethod = null
        loadAccount()
    }

    fun onVerifyPhoneCompleted() {
        loadAccount()
    }

    fun onVerifyPhoneSkipped() {
        loadAccount()
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        showAccount()
    }

    /** The gate's reader scans the parker's token from the screen instead (Flash locations). */
    fun onFlashScanClicked() {
        val view = view ?: return
        view.loadOpenGateToken()
            .subscribe({ token ->
                this.view?.launchScanCodeViewerActivity(BarcodeType.QR, token, location.name)
            }, { this.view?.showErrorDialog(R.string.error_default) })
            .addTo(disposables)
    }

    /** Each missing step is asked for in turn; with none missing the entrance gate opens. */
    fun onSlideComplete() {
        val view = view ?: return
        val account = account
        when {
            // Each slide handles only the first unmet condition, then resets the slider below so
            // the user can slide again. A signed-in user whose profile has not loaded yet has a
            // null account and passes the phone check.
            !isLoggedIn -> view.launchLoginActivity()
            account != null && !account.isPhoneVerified -> view.launchVerifyPhoneActivity()
            paymentMethod == null -> view.launchSelectPaymentActivity(null)
            !isBluetoothEnabled() || !view.isLocationPermissionEnabled() -> {
                updateBanners()
                view.showTurnOnBluetoothAndLocationDialog()
            }
            else -> {
                openEntranceGate(view)
                // Returns before the reset, so the slider stays completed while the gate opens;
                // onGateResult or the error handler resets it.
                return
            }
        }
        view.resetStartParkingButton()
    }

    private fun openEntranceGate(view: BleStartSessionView) {
        // Clears a message left by an earlier failed attempt.
        view.hideGateNotOpeningMessage()
        view.openEntranceGate()
            .subscribe({ result -> onGateResult(result) }, {
                this.view?.resetStartParkingButton()
                this.view?.showGateNotOpeningMessage()
                this.view?.showErrorDialog(R.string.error_default)
            })
            .addTo(disposables)
    }

    private fun onGateResult(result: AuthResult) {
        val view = view ?: return
        // Success leaves the slider completed; every other result resets it below so the user can
        // try again.
        if (result is AuthResult.Success) {
            loadStartedSession()
            return
        }
        view.resetStartParkingButton()
        when (result) {
            // Bluetooth is off
            AuthResult.Idle -> {
                updateBanners()
                view.showTurnOnBluetoothAndLocationDialog()
            }
            // Location is not allowed
            AuthResult.Cancelled -> view.requestLocationPermission()
            // No gate of the location was found, or the scan could not start
            AuthResult.Failure, AuthResult.Loading -> {
                view.showGateNotOpeningMessage()
                view.showRestartBluetoothDialog()
            }
            // The gate refused the parker's code
            else -> {
                view.showGateNotOpeningMessage()
                view.showErrorDialog(R.string.msg_gateDidNotOpen)
            }
        }
    }

    /** The server opens the session when the gate lets the parker in: the open one at this location. */
    private fun loadStartedSession() {
        // Takes only the first state that is not Loading. A failed state or an error yields no
        // ticket, but the success dialog still shows.
        ticketsRepository.loadTicketsRemote()
            .filter { it !is RequestState.Loading }
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                val tickets = (state as? RequestState.Success)?.data.orEmpty()
                // lastOrNull picks the last matching ticket in the order the repository returns
                // them.
                showStarted(tickets.lastOrNull { it.isBleActive && it.getLocation().id == location.id })
            }, { showStarted(null) })
            .addTo(disposables)
    }

    private fun showStarted(ticket: Ticket?) {
        val view = view ?: return
        // A fresh random UUID identifies this page view for analytics. When the dialog's delay
        // ends, the ticket screen opens if a ticket was found, and the activity closes with result
        // OK.
        view.showSuccessDialog(UUID.randomUUID().toString(), "StartSessionSuccess", "FrictionFreeFlow", hashMapOf("LocationId" to location.id)) {
            ticket?.let { this.view?.launchActiveTicketActivity(it) }
            this.view?.closeActivity(true)
        }
    }
}
