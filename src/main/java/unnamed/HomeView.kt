package unnamed

import com.eldezo.driverApp.home.ui.HeaderSignInSignUp

/**
 * Declares the home screen's view operations, which launch the login, Google account,
 * parking-payment, help and refer-a-friend screens, toggle the promotional cards and loading
 * state, show dialogs and the sign-in header, and open the store page. Forgot-password operations
 * are inherited from ForgotPasswordView.
 */
interface HomeView: ForgotPasswordView {
    fun launchLoginActivity(mode: LoginScreen.LoginMode)

    fun hideLoginHeader()

    fun launchSelectGoogleAccountActivity()

    fun hideGoogleSignInLoading()

    fun showGoogleSignInLoading()

    fun showReferFriendsCard()

    fun showScanTicketCard()

    fun showRateAppCard()

    fun hideReferFriendsCard()

    fun hideScanTicketCard()

    fun hideRateAppCard()

    fun launchSpgActivity()

    fun launchHelpActivity()

    fun navigateToMyParkingFragment()

    /**
     * The callback may be left out here, unlike in showFailedPaymentDialog.
     */
    fun showMarketingOfferDialog(callback: (() -> Unit)? = null)

    fun showFailedPaymentDialog(callback: () -> Unit)

    fun launchReferAFriendActivity()

    fun openPlayStorePage()

    fun showEmailAction(reportEmail: String)

    /**
     * The sign-in state selects the header shown; googleSignInEnabled says whether it offers
     * Google sign-in.
     */
    fun showSignInSignUpHeader(state: HeaderSignInSignUp.SignInState, googleSignInEnabled: Boolean)
}
