/*
 * Drives the home screen view: it picks the header and cards to show from the login state and a
 * static feature flag, reports clicks and impressions to tracking, and runs Google sign-in. start
 * draws the first state and subscribes to login changes. Each emission redraws the screen and
 * reloads local tickets and bookings. All subscriptions are added to the disposables inherited
 * from BasePresenter2. The first failed ticket from the last local load decides whether scanning
 * opens the scan screen or a failed-payment dialog.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.eldezo.driverApp.home.ui.HeaderSignInSignUp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * These names are the labels passed to the view's trackClick and trackImpression calls.
 */
private const val TRACKING_REFER_CTA_VARIABLE = "ReferFriends"
private const val TRACKING_SIGN_UP_VARIABLE = "SignUp"
private const val TRACKING_SIGN_IN_VARIABLE = "SignIn"
private const val TRACKING_GOOGLE_SIGN_IN_VARIABLE = "GoogleSignIn"
private const val TRACKING_RATE_PW_APP_VARIABLE = "RatePWApp"
private const val TRACKING_HELP_VARIABLE = "Help"
private const val TRACKING_SCAN_VARIABLE = "Scan"
private const val TRACKING_EMAIL_VARIABLE = "EmailUs"

class HomeScreenPresenter(
    private val loginWithGoogleUseCase: GoogleLoginUseCase,
    private val authenticationManager: AuthenticationManager,
    private val ticketsRepository: TicketsRepository,
    private val bookingsRepository: BookingsRepository,
    private val staticFeatureFlags: StaticFeatureFlags
) : BasePresenter2<HomeView>(), MorePresenter {

    private var hasTickets: Boolean = false
    /**
     * Holds the first failed ticket from the latest local load, or null when no ticket has failed.
     */
    private var failedTicket: Ticket? = null

    /**
     * This runs on every refreshHomeState call, so each login-state change adds two more
     * subscriptions to disposables.
     */
    private fun loadLocalData() {
        ticketsRepository.loadTicketsLocalObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTicketsLoaded(ticketsList = it)
            }
            .addTo(disposables)

        // The bookings result is observed on the io scheduler, so onBookingsLoaded writes
        // hasTickets off the main thread.
        bookingsRepository.getAllBookingsLocal()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                onBookingsLoaded(bookings = it)
            }
            .addTo(disposables)
    }

    private fun onTicketsLoaded(ticketsList: List<Ticket>) {
        failedTicket = ticketsList.find { it.isFailed() }
    }

    private fun onBookingsLoaded(bookings: List<Booking>) {
        // hasTickets is true only when at least one booking is on-demand; an empty list gives
        // false.
        with(bookings.find { it.isOnDemand }) {
            hasTickets = this != null
        }
    }

    private fun loginWithGoogle(email: String, firstName: String, lastName: String, googleIdToken: String) {
        val params = GoogleLoginUseCase.Params(
            email = email,
            firstName = firstName,
            lastName = lastName,
            googleIdToken = googleIdToken
        )

        loginWithGoogleUseCase.invoke(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLoginStateChanged)
            .addTo(disposables)
    }

    /**
     * A Loading state shows the spinner, and both Error and Success hide it. Only a Success
     * outside the United States also shows the marketing offer dialog.
     */
    private fun onLoginStateChanged(resource: RequestState<*>) {
        when (resource) {
            is RequestState.Error -> {
                view?.hideGoogleSignInLoading()
                showError(resource.throwable)
            }
            is RequestState.Loading -> {
                view?.showGoogleSignInLoading()
            }
            is RequestState.Success -> {
                view?.hideGoogleSignInLoading()
                if (isOutsideUnitedStates()) {
                    view?.showMarketingOfferDialog()
                }
            }
        }
    }

    private fun refreshHomeState() {
        // The cases are checked in order, so a logged-in user gets the logged-in layout even if
        // isGuestMode is also true. The rate and refer cards are shown only when logged in, and
        // the refer card also needs the flag.
        when {
            authenticationManager.isLoggedInNow -> {
                view?.hideLoginHeader()
                view?.showRateAppCard()
                if (staticFeatureFlags.isEnabled()) {
                    view?.showReferFriendsCard()
                } else {
                    view?.hideReferFriendsCard()
                }
            }
            authenticationManager.isGuestMode -> {
                view?.showSignInSignUpHeader(HeaderSignInSignUp.SignInState.GUEST_MODE, staticFeatureFlags.isEnabled())
                view?.hideRateAppCard()
                view?.hideReferFriendsCard()
            }
            else -> {
                view?.showSignInSignUpHeader(HeaderSignInSignUp.SignInState.DEFAULT, staticFeatureFlags.isEnabled())
                view?.hideRateAppCard()
                view?.hideReferFriendsCard()
            }
        }

        loadLocalData()
    }

    //region Event Handlers

    private fun onUserStateChanged() {
        refreshHomeState()
    }

    override fun onSignInClicked() {
        view?.trackClick(TRACKING_SIGN_IN_VARIABLE)
        view?.launchLoginActivity(LoginScreen.LoginMode.SIGN_IN)
    }

    override fun onGoogleAccountResult(completedTask: Task<GoogleSignInAccount>) {
        val account = completedTask.getAccountOrNull()

        // A null account means no login is attempted. Any missing field, including the ID token,
        // is sent as an empty string.
        account?.let { a ->
            val email = a.email.orEmpty()
            val firstName = a.givenName.orEmpty()
            val lastName = a.familyName.orEmpty()
            val googleIdToken = a.idToken.orEmpty()
            loginWithGoogle(email, firstName, lastName, googleIdToken)
        }
    }

    override fun onSignUpClicked() {
        view?.trackClick(TRACKING_SIGN_UP_VARIABLE)
        view?.launchLoginActivity(LoginScreen.LoginMode.SIGN_UP)
    }

    override fun onHelpClicked() {
        // The tracked variant is 2 when logged in with the flag on, 1 when logged in with the flag
        // off, and 0 when logged out, whatever the flag.
        val variant = if (staticFeatureFlags.isEnabled() && authenticationManager.isLoggedInNow) 2 else if (authenticationManager.isLoggedInNow) 1 else 0
        view?.trackClick(TRACKING_HELP_VARIABLE, variant)
        view?.launchHelpActivity()
    }

    override fun onEmailUsClicked() {
        view?.trackClick(TRACKING_EMAIL_VARIABLE, 1)
        view?.showEmailAction(authenticationManager.email)
    }

    override fun onMyParkingClick() {
        view?.navigateToMyParkingFragment()
    }

    override fun onScanClicked() {
        // This is the same scheme as help shifted up by one: 3 when logged in with the flag, 2
        // when logged in without it, 1 when logged out.
        val variant = if (staticFeatureFlags.isEnabled() && authenticationManager.isLoggedInNow) 3 else if (authenticationManager.isLoggedInNow) 2 else 1
        view?.trackClick(TRACKING_SCAN_VARIABLE, variant)

        // A cached failed ticket sends the user to My Parking through the dialog's callback
        // instead of the scan screen.
        if (failedTicket != null) {
            view?.showFailedPaymentDialog(callback = {
                view?.navigateToMyParkingFragment()
            })
        } else {
            view?.launchSpgActivity()
        }
    }

    override fun onRatePwAppClicked() {
        val ab = if (staticFeatureFlags.isEnabled()) 1 else 0
        view?.trackClick(TRACKING_RATE_PW_APP_VARIABLE, ab)
        view?.openPlayStorePage()
    }

    override fun start() {
        refreshHomeState()

        // Each login-state emission calls refreshHomeState, so the header, cards and local data
        // follow later login and logout events.
        authenticationManager.isLoggedIn()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { onUserStateChanged() }
            .addTo(disposables)

        if (staticFeatureFlags.isEnabled()) {
            view?.showScanTicketCard()
        } else {
            view?.hideScanTicketCard()
        }
    }

    override fun onReferFriendsClicked() {
        view?.trackClick(TRACKING_REFER_CTA_VARIABLE)
        view?.launchReferAFriendActivity()
    }

    override fun onGoogleSignInClicked() {
        view?.trackClick(TRACKING_GOOGLE_SIGN_IN_VARIABLE)
        view?.launchSelectGoogleAccountActivity()
    }

    override fun onStop() {
        // i is the position of each card impression. For example, logged in with the flag on gives
        // refer 0, rate 1, help 2, scan 3. Logged out with the flag off gives help 0 only.
        var i = 0
        view?.trackPageView()

        if (!authenticationManager.isLoggedInNow) {
            // A guest with the flag on records only the Google sign-in impression. Otherwise, a
            // logged-out user records sign-up and sign-in, and Google sign-in is added when not a
            // guest and the flag is on.
            if (authenticationManager.isGuestMode) {
                if (staticFeatureFlags.isEnabled()) {
                    view?.trackImpression(TRACKING_GOOGLE_SIGN_IN_VARIABLE)
                } else {
                    view?.trackImpression(TRACKING_SIGN_UP_VARIABLE)
                    view?.trackImpression(TRACKING_SIGN_IN_VARIABLE)
                }
            } else {
                view?.trackImpression(TRACKING_SIGN_UP_VARIABLE)
                view?.trackImpression(TRACKING_SIGN_IN_VARIABLE)

                if (staticFeatureFlags.isEnabled()) {
                    view?.trackImpression(TRACKING_GOOGLE_SIGN_IN_VARIABLE)
                }
            }
        }

        if (authenticationManager.isLoggedInNow && staticFeatureFlags.isEnabled()) {
            // i only advances when the view is present, because the increment sits inside let.
            view?.let {
                it.trackImpression(TRACKING_REFER_CTA_VARIABLE, i)
                i++
            }
        }

        if (authenticationManager.isLoggedInNow) {
            view?.let {
                it.trackImpression(TRACKING_RATE_PW_APP_VARIABLE, i)
                i++
            }
        }

        view?.let {
            it.trackImpression(TRACKING_HELP_VARIABLE, i)
            i++
        }

        if (staticFeatureFlags.isEnabled()) {
            view?.trackImpression(TRACKING_SCAN_VARIABLE, i)
        }

        // The email impression is sent with no index, so it does not take part in the counter.
        view?.trackImpression(TRACKING_EMAIL_VARIABLE)
    }
}
