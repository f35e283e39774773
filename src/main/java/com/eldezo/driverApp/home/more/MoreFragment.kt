/*
 * Shows the More tab of the bottom navigation and serves as the view for a MorePresenter, which
 * decides which cards and sign-in header appear and what each tap does. Dagger injects the
 * presenter in onInitDagger. It is attached and detached through onBindPresenter and
 * onUnBindPresenter, and onViewCreated starts it and wires every card and header button to a
 * presenter callback. The presenter calls back through the HomeView methods to toggle card
 * visibility and to open screens, dialogs and external apps. Google sign-in is a round trip:
 * showSignInSignUpHeader builds the client, launchSelectGoogleAccountActivity starts its picker
 * with request code 100, and onActivityResult hands the result back to the presenter.
 */
package com.eldezo.driverApp.home.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.eldezo.driverApp.home.more.refer.ReferAndEarnActivity
import com.eldezo.driverApp.home.ui.HeaderSignInSignUp
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BaseBottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.DaggerFragmentComponent
import unnamed.FrictionFreeActivityLauncher
import unnamed.HelpScreen
import unnamed.MorePresenter
import unnamed.HomeView
import unnamed.LoginScreen
import unnamed.MarketingOfferDialog
import unnamed.MoreBinding
import unnamed.PaymentFailedDialog
import unnamed.ToolbarConfig
import unnamed.ViewInjector
import unnamed.openPlayStore
import unnamed.emailSupportForUser

class MoreFragment : BaseBottomNavigationFragment(), HomeView {

    /**
     * Set by onInitDagger. Because it is lateinit, any use before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MorePresenter

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView.
     */
    private var _binding: MoreBinding? = null

    /**
     * Throws a NullPointerException outside the view's lifetime, so presenter callbacks that touch
     * views must arrive while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Built at most once, and never cleared in onDestroyView. It stays null until a header is
     * shown with Google sign-in enabled while an activity is attached.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    override val pageName: String = "More"
    override val pageType: String = "Help"

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            setSize(ToolbarConfig.ToolbarSize.LARGE)
            setTitle(getString(R.string.title_more))
            setImage(2131230973)
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = MoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance is kept, for example on the back stack.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectMore(this)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
        ViewInjector.bind(this, view)
        binding.referFriendsCard.setOnClickListener { presenter.onReferFriendsClicked() }
        binding.rateAppCard.setOnClickListener { presenter.onRatePwAppClicked() }
        binding.myParkingCard.setOnClickListener { presenter.onMyParkingClick() }
        binding.scanTicketCard.setOnClickListener { presenter.onScanClicked() }
        binding.helpCard.setOnClickListener { presenter.onHelpClicked() }
        // The header exposes separate listeners for sign-up, sign-in and Google sign-in, and each
        // maps to its own presenter callback.
        binding.signInHeader.setSignUpClickListener { presenter.onSignUpClicked() }
        binding.signInHeader.setSignInClickListener { presenter.onSignInClicked() }
        binding.signInHeader.setGoogleSignInClickListener { presenter.onGoogleSignInClicked() }
    }

    // region HomeView

    override fun hideRateAppCard() {
        binding.rateAppCard.visibility = View.GONE
    }

    override fun hideReferFriendsCard() {
        binding.referFriendsCard.visibility = View.GONE
    }

    override fun hideScanTicketCard() {
        binding.scanTicketCard.visibility = View.GONE
    }

    override fun launchHelpActivity() {
        // context is null once the fragment is detached, so the launch is skipped instead of
        // crashing; the other launchers follow the same pattern.
        context?.let { startActivity(HelpScreen.createIntent(it)) }
    }

    override fun launchLoginActivity(mode: LoginScreen.LoginMode) {
        context?.let { startActivity(LoginScreen.createIntent(it, mode)) }
    }

    override fun launchReferAFriendActivity() {
        context?.let { startActivity(Intent(it, ReferAndEarnActivity::class.java)) }
    }

    override fun navigateToMyParkingFragment() {
        (activity as BaseBottomNavigationActivity).navigateToTab(BottomTab.PARKING)
    }

    override fun openPlayStorePage() {
        context?.let { it.openPlayStore() }
    }

    override fun showEmailAction(email: String) {
        context?.let {
            it.emailSupportForUser(email)
        }
    }

    override fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit) {
        context?.apply {
            // The presenter's callback is passed to the dialog unchanged.
            PaymentFailedDialog(this, onGoToMyParkingClickListener).showDialog()
        }
    }

    override fun showMarketingOfferDialog(onOfferClickListener: (() -> Unit)?) {
        context?.apply {
            // Both the context and the fragment itself are passed in, and the listener may be
            // null.
            MarketingOfferDialog(this, this@MoreFragment, onOfferClickListener).show()
        }
    }

    override fun showRateAppCard() {
        binding.rateAppCard.visibility = View.VISIBLE
    }

    override fun showReferFriendsCard() {
        binding.referFriendsCard.visibility = View.VISIBLE
    }

    override fun showScanTicketCard() {
        binding.scanTicketCard.visibility = View.VISIBLE
    }

    /**
     * Visibility and state are applied on every call. The Google client is created only on the
     * first call where googleSignInEnabled is true and an activity is attached, and later calls
     * reuse it.
     */
    override fun showSignInSignUpHeader(state: HeaderSignInSignUp.SignInState, googleSignInEnabled: Boolean) {
        binding.signInHeader.visibility = View.VISIBLE
        binding.signInHeader.setState(state, googleSignInEnabled)

        if (googleSignInEnabled) {
            if (googleSignInClient == null) {
                activity?.apply {
                    // requestIdToken asks for an ID token for the client ID held in the string
                    // resource, and requestEmail adds the email address to the returned account.
                    googleSignInClient = GoogleSignIn.getClient(
                        this,
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.googleSignInToken))
                            .requestEmail()
                            .build()
                    )
                }
            }
        }
    }

    override fun hideLoginHeader() {
        binding.signInHeader.visibility = View.GONE
    }

    override fun launchSelectGoogleAccountActivity() {
        // Signing out first clears the cached account, so the picker offers the account chooser
        // instead of reusing the last choice.
        googleSignInClient?.signOut()
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(googleSignInClient?.signInIntent, 100)
    }

    override fun launchSpgActivity() {
        context?.apply {
            startActivity(FrictionFreeActivityLauncher.createSpgIntent(this))
        }
    }

    override fun showGoogleSignInLoading() {
        binding.signInHeader.showGoogleSignInProgress()
    }

    override fun hideGoogleSignInLoading() {
        binding.signInHeader.hideGoogleSignInProgress()
    }

    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 100 reach the presenter; cancellations and
        // other codes stop after the superclass call.
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
            // The returned Task either succeeds with the chosen account or fails with an
            // ApiException, and the presenter handles both outcomes.
            val googleSignInResultTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            presenter.onGoogleAccountResult(googleSignInResultTask)
        }
    }

    companion object
}
