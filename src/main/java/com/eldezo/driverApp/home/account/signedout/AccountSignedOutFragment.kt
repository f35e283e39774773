/*
 * Shows the signed-out account screen with Google, email sign-in and email sign-up buttons, and
 * forwards each click to an injected presenter, which answers through the LoginView methods this
 * fragment implements. Google sign-in works only after showGoogleSignIn has built the Google
 * client. Until then the Google launch does nothing. Each screen started for a result comes back
 * through onActivityResult: Google results go to the presenter, and email results go to
 * onLoginSuccessful. The view binding exists only between onCreateView and onDestroyView, so every
 * view callback depends on that window.
 */
package com.eldezo.driverApp.home.account.signedout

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
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BaseBottomNavigationActivity
import com.eldezo.driverApp.main.BottomTab
import javax.inject.Inject
import unnamed.AccountSignedOutBinding
import unnamed.GoogleSignInContract
import unnamed.DaggerFragmentComponent
import unnamed.LoginScreen
import unnamed.LoginView
import unnamed.MarketingOfferDialog
import unnamed.UserAccount
import unnamed.VerifyPhoneIntents

class AccountSignedOutFragment : BaseFragment(), LoginView {
    companion object {
        fun create(): AccountSignedOutFragment {
            return AccountSignedOutFragment()
        }
    }

    @Inject
    lateinit var presenter: GoogleSignInContract

    private var _binding: AccountSignedOutBinding? = null
    /**
     * Non-null accessor for _binding. It throws if used before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override val pageName: String
        get() = "SignedOutAccount"
    override val pageType: String
        get() = "Account"

    private var googleSignInClient: GoogleSignInClient? = null

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstance: Bundle?
    ): View {
        _binding = AccountSignedOutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy once the view is gone. Any later binding access throws, so
        // view callbacks must not arrive after this.
        _binding = null
    }

    /**
     * presenter is lateinit, so this injection must run before onBindPresenter or onViewCreated
     * touches it.
     */
    override fun onInitDagger() {
        super.onInitDagger()
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectAccountSignedOut(this)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        // The cast requires this fragment to be hosted inside a BaseBottomNavigationFragment.
        presenter.onStop()
        (parentFragment as BaseBottomNavigationFragment).trackBottomNavBarImpressions()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding, so any view callback the presenter triggers
        // here can reach the views.
        presenter.start()
        binding.googleSignInButton.setOnClickListener {
            presenter.onGoogleSignInClicked()
        }
        binding.emailSignInButton.setOnClickListener {
            presenter.onEmailSignInClicked()
        }
        binding.emailSignUpButton.setOnClickListener {
            presenter.onEmailSignUpClicked()
        }
    }

    override fun hideGoogleSignIn() {
        binding.googleSignInButton.visibility = View.GONE
        binding.googleSignInDivider.visibility = View.GONE
    }

    override fun launchGoogleAccountSelectActivity() {
        // If showGoogleSignIn never built a client, for example because the fragment had no
        // activity then, the click has no effect.
        googleSignInClient?.let {
            // 100: Google sign-in request
            startActivityForResult(it.signInIntent, 100)
        }
    }

    override fun navigateToEmailSignIn() {
        context?.let {
            // 101: email sign-in request
            startActivityForResult(
                LoginScreen.createIntent(it, LoginScreen.LoginMode.SIGN_IN),
                101
            )
        }
    }

    override fun navigateToEmailSignUp() {
        context?.let {
            // 102: email sign-up request
            startActivityForResult(
                LoginScreen.createIntent(it, LoginScreen.LoginMode.SIGN_UP),
                102
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request codes 100 to 102 must match those passed to startActivityForResult in the launch
        // methods. The verification (103) is started from the activity, which gets its result.
        when (requestCode) {
            100 -> {
                // A cancelled account picker is dropped silently. Any other result code, including
                // failures, reaches the presenter as a Task.
                if (resultCode == Activity.RESULT_CANCELED) return
                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                presenter.onGoogleSignInResult(task)
                // Clears the cached Google account after each attempt so the next click shows the
                // account chooser again.
                googleSignInClient?.signOut()
            }
            101, 102 -> {
                // Only RESULT_OK continues. The signed-in account is read from the "account"
                // extra.
                if (resultCode == Activity.RESULT_OK) {
                    val account = intent?.getParcelableExtra<UserAccount>("account")
                    onLoginSuccessful(account!!)
                }
            }
        }
    }

    override fun onLoginSuccessful(accountModel: UserAccount) {
        // Held first: the pop below removes this fragment with its parent, which detaches it.
        val activity = activity as BaseBottomNavigationActivity
        parentFragment?.parentFragmentManager?.popBackStackImmediate()
        // Verification runs only for an unverified, non-blank number. Both branches end on the
        // Account tab, which is selected under the verification screen.
        activity.navigateToTab(BottomTab.ACCOUNT)
        if (!accountModel.phoneNumber.isBlank() && !accountModel.isPhoneVerified) {
            // 103: phone verification request, started from the activity: this fragment is detached.
            activity.startActivityForResult(
                VerifyPhoneIntents.createIntent(activity, accountModel),
                103
            )
        }
    }

    override fun setProgressBarVisible(value: Boolean) {
        // While busy the button becomes INVISIBLE rather than GONE, so it keeps its layout space
        // and the surrounding rows do not shift.
        binding.googleSignInProgressBar.visibility = if (value) View.VISIBLE else View.GONE
        binding.googleSignInButton.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

    override fun showGoogleSignIn() {
        binding.googleSignInButton.visibility = View.VISIBLE
        binding.googleSignInDivider.visibility = View.VISIBLE
        // The client is built once and reused. If activity is null it stays null, and the next
        // call tries again.
        if (googleSignInClient == null) {
            // Signing out right after creation drops any previously cached account, so even the
            // first click offers a choice.
            googleSignInClient = activity?.let { activity ->
                GoogleSignIn.getClient(
                    activity,
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(activity.getString(R.string.googleSignInToken))
                        .requestEmail()
                        .build()
                ).also { client ->
                    client.signOut()
                }
            }
        }
    }

    override fun showLoginFailedError() {
        showMessage(getString(R.string.error_loggingIn))
    }

    override fun showMarketingOfferDialog(onDismiss: () -> Unit) {
        // Nothing is shown when the fragment is detached and has no context.
        context?.let { MarketingOfferDialog(it, this, onDismiss).show() }
    }

}
