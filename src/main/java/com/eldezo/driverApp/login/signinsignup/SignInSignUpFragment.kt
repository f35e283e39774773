/*
 * Lets the user choose Google sign-in, email sign-in or email sign-up, and for Google hands the
 * signed-in account back to the host activity. Button clicks go to the view model, which emits an
 * integer click action that the fragment observes to launch the Google chooser or navigate to an
 * email screen. The Google result returns through onActivityResult, goes to the view model, and
 * its loading, success or error state drives the progress bar, the button and finishing the
 * activity. onInitDagger must run before the view model is first read, because the lazy view model
 * uses the injected factory.
 */
package com.eldezo.driverApp.login.signinsignup

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lorvivik.login.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.signin.SignInFragment
import com.eldezo.driverApp.login.signup.SignUpFragment
import javax.inject.Inject
import unnamed.DaggerSignInSignUpComponent
import unnamed.RegionWarningDialog
import unnamed.RequestState

import unnamed.SignInSignUpBinding
import unnamed.SignInSignUpViewModel
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.ViewModelFactory
import unnamed.trackClick
import unnamed.trackImpression
import unnamed.isOutsideUnitedStates

class SignInSignUpFragment : BaseFragment() {

    companion object {
        /**
         * Stores the flag under "is_phone_required". onInitDagger reads it back and defaults to
         * false if it is absent.
         */
        fun newInstance(phoneRequired: Boolean): SignInSignUpFragment {
            val fragment = SignInSignUpFragment()
            fragment.arguments = bundleOf(
                "is_phone_required" to phoneRequired
            )
            return fragment
        }
    }

    override val pageName: String = "SignInSignUpLanding"
    override val pageType: String = "SignInSignUp"

    private var _binding: SignInSignUpBinding? = null
    /**
     * Throws IllegalStateException outside the window from onCreateView to onDestroyView, because
     * _binding is null there.
     */
    private val binding get() = checkNotNull(_binding)

    @Inject lateinit var viewModelProviderFactory: ViewModelFactory<SignInSignUpViewModel>
    /**
     * Built on first access from the lateinit factory, so reading it before injection throws.
     * After that it is cached for the fragment instance.
     */
    private val viewModel by lazy { viewModelProviderFactory.create(this) }
    /**
     * Null if the fragment has no activity on first access, and lazy caches that null. Later calls
     * through ?. then do nothing.
     */
    private val googleSignInClient: GoogleSignInClient? by lazy {
        activity?.let {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(it.getString(R.string.server_client_id))
                .requestEmail()
                .build()

            GoogleSignIn.getClient(it, gso)
        }
    }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig().apply {
        backIconRes = R.drawable.ic_toolbar_close
        title = getString(R.string.title_signInOrSignUp)
        image = R.drawable.ic_apple
    }

    private fun observeClickActions() {
        // The integers map as follows: 0 is Google sign-in, 1 is email sign-in, 2 is email
        // sign-up. Any other value is ignored.
        viewModel.clickActions.observe(viewLifecycleOwner) {
            when (it) {
                0 -> {
                    trackClick("GoogleSignIn")
                    googleSignInClient?.let { googleClient ->
                        googleClient.signOut()
                        // Request code 100 must match the branch in onActivityResult.
                        startActivityForResult(googleClient.signInIntent, 100)
                    }
                }

                1 -> {
                    trackClick("EmailSignIn")
                    navigateTo(SignInFragment.newInstance())
                }

                2 -> {
                    trackClick("EmailSignUp")
                    navigateTo(SignUpFragment.newInstance(viewModel.phoneRequired))
                }
            }
        }
    }

    private fun observeGoogleSignIn() {
        viewModel.googleSignInState.observe(viewLifecycleOwner) {
            when (it) {
                is RequestState.Loading -> onGoogleSignInLoading()
                is RequestState.Success -> onGoogleSignInSuccess(it.data)
                is RequestState.Error -> onGoogleSignInError()
            }
        }
    }

    private fun onGoogleSignInError() {
        // The button is restored after an error so the user can retry.
        binding.progressBar.visibility = View.GONE
        binding.googleSignInButton.visibility = View.VISIBLE
        showMessage(getString(R.string.error_loggingIn))
    }

    private fun onGoogleSignInLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's layout space while loading.
        binding.googleSignInButton.visibility = View.INVISIBLE
    }

    private fun onGoogleSignInSuccess(userAccount: UserAccount) {
        binding.progressBar.visibility = View.GONE
        binding.googleSignInButton.visibility = View.VISIBLE
        // If no activity is attached when success arrives, nothing is returned and no screen
        // closes.
        activity?.let { activity ->
            val setResult = {
                val returnIntent = Intent().apply {
                    // Google sign-in always reports an existing account here.
                    putExtra("is_new_account", false)
                    putExtra("account", userAccount)
                }
                activity.setResult(RESULT_OK, returnIntent)
                activity.finish()
            }
            // Outside the United States, the result is held until the region warning dialog
            // invokes its callback. Otherwise the activity finishes at once.
            if (isOutsideUnitedStates()) {
                RegionWarningDialog(activity, this) { setResult() }.show()
            } else {
                setResult()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is stored before root is returned so that onViewCreated can reach it.
        return SignInSignUpBinding.inflate(inflater, container, false).apply {
            _binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the destroyed view from being retained while the fragment
        // itself lives on.
        _binding = null
    }

    override fun onInitDagger() {
        super.onInitDagger()
        DaggerSignInSignUpComponent.builder()
            .dependencies(mainAppComponent)
            .build()
            .inject(this)

        val phoneRequired = requireArguments().getBoolean("is_phone_required", false)
        viewModel.phoneRequired = phoneRequired
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        trackPageView()

        trackImpression("EmailSignUp")
        trackImpression("EmailSignIn")

        // Throws if the enabled LiveData holds no value yet when analytics are sent.
        val googleSignInEnabled = viewModel.isGoogleSignInEnabled.value!!
        if (googleSignInEnabled) {
            trackImpression("GoogleSignIn")
        }
    }

    override fun onToolbarNavigationPressed(): Boolean {
        trackClick("Close")
        return super.onToolbarNavigationPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.googleSignInButton.setOnClickListener { viewModel.onGoogleSignInClicked() }
        binding.emailSignInButton.setOnClickListener { viewModel.onEmailSignInClicked() }
        binding.signUpButton.setOnClickListener { viewModel.onEmailSignUpClicked() }
        observeClickActions()
        observeGoogleSignIn()
        viewModel.isGoogleSignInEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.googleSignInButton.visibility =
                if (enabled) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                // A cancelled chooser is ignored and the state is left as it was. Any other result
                // code reaches the view model as a task.
                if (resultCode == RESULT_CANCELED) return
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                viewModel.handleSignInResult(task)
                // Signing out after the result is parsed leaves the Google client without a
                // session. The account data is already in the task.
                googleSignInClient?.signOut()
            }
        }
    }
}
