package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle

/**
 * Start-on-demand at a location: a signed-in parker with a verified phone gets the location's code
 * (the server's start-on-demand token for its configuration) to scan at the gate; the server's
 * tickets are polled until one carries that code, and the session then opens on its own screen.
 */
class SodStartSessionPresenter internal constructor(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserRepository,
    private val onDemandRepository: OnDemandRepository,
    private val sodStartTicketPoller: SodStartTicketPoller
) : BasePresenter2<SodStartSessionView>() {

    private lateinit var location: LocationModel
    private var scanCode: String? = null
    private var polling: Disposable? = null
    private var scannedTicketId: Long? = null

    fun setLocation(location: LocationModel) {
        this.location = location
    }

    fun start() {
        val view = view ?: return
        view.updateLocationDetails(location.name, location.address)
        view.updateGallery(location.photos)
        val steps = location.onDemandIntegrations.sod.steps
        if (steps.isEmpty()) view.hideValidationSteps() else view.showValidationSteps(steps)
        val disclaimers = location.onDemandDisclaimers
        if (disclaimers.isNullOrBlank()) view.hideDisclaimers() else view.showDisclaimers(disclaimers)
        view.hideScanCode()

        // The sign-in and phone rows follow the account: they change when the parker comes back
        // from signing in or verifying the phone.
        authenticationManager.isLoggedIn()
            .switchMap { loggedIn -> if (loggedIn) userRepository.isPhoneVerified().map { AccountState(true, it) } else Observable.just(AccountState(false, false)) }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showAccountState(it) }, { showError(it) })
            .addTo(disposables)
    }

    private data class AccountState(val loggedIn: Boolean, val phoneVerified: Boolean)

    private fun showAccountState(state: AccountState) {
        val view = view ?: return
        if (!state.loggedIn) {
            view.showSignIn()
            view.hideVerifyPhone()
            view.hideScanCode()
            stopPolling()
            return
        }
        view.hideSignIn()
        view.showVerifyPhone(state.phoneVerified)
        if (state.phoneVerified) loadScanCode() else {
            view.hideScanCode()
            stopPolling()
        }
    }

    private fun loadScanCode() {
        val type = location.onDemandIntegrations.sod.configId ?: return
        rxSingle { onDemandRepository.fetchSodToken(type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token ->
                scanCode = token
                view?.showScanCode(location.onDemandIntegrations.sod.barcodeType, token)
                pollTicket(token)
            }, { showError(it) })
            .addTo(disposables)
    }

    private fun pollTicket(token: String) {
        stopPolling()
        polling = sodStartTicketPoller.execute(SodStartTicketPoller.Params(token))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is SodStartTicketState.NoInternet -> view?.showOfflineBanner()
                    is SodStartTicketState.HasInternet -> view?.hideOfflineBanner()
                    is SodStartTicketState.TicketStarted -> {
                        view?.hideOfflineBanner()
                        // Stopped, its state saved, the screen can't show the dialog: the ticket waits for
                        // the screen's next start (at once when it is started).
                        getLifecycle()?.let { lifecycle ->
                            lifecycle.addObserver(object : DefaultLifecycleObserver {
                                override fun onStart(owner: LifecycleOwner) {
                                    lifecycle.removeObserver(this)
                                    onTicketScanned(state.ticket)
                                }
                            })
                        }
                    }
                }
            }, { showError(it) })
            .addTo(disposables)
    }

    private fun stopPolling() {
        polling?.let { disposables.remove(it) }
        polling = null
    }

    fun onTicketScanned(ticket: Ticket) {
        // The poll and the full-screen code's result may both bring the ticket back: it is acted on once.
        if (scannedTicketId == ticket.id) return
        scannedTicketId = ticket.id
        stopPolling()
        view?.showSuccessDialog(hashMapOf("location_id" to location.id, "ticket_id" to ticket.id.toString())) {
            view?.launchActiveTicketActivity(ticket)
            view?.closeActivity(true)
        }
    }

    fun onScanCodeClicked() {
        val code = scanCode ?: return
        view?.launchScanCodeViewerActivity(location.onDemandIntegrations.sod.barcodeType, code, location.id)
    }

    fun onSignInClicked() {
        view?.launchLoginActivity()
    }

    fun onVerifyPhoneClicked() {
        view?.launchVerifyPhoneActivity()
    }

    fun onImageClicked(position: Int) {
        view?.showImageViewer(position, location.photos)
    }

    fun onVisibleImageChanged(position: Int) {}

    fun onBackClicked() {
        view?.closeActivity(false)
    }

    fun sendPageAnalytics() {}
}
