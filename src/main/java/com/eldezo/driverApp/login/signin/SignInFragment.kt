/*
 * Runs the sign-in form, rendering what the presenter tells it and reporting form events back.
 * onViewCreated starts the presenter and routes forgot-password taps, field taps and sign-in
 * submissions to it. The presenter answers through field errors, a loading flag, a general
 * message, a guest-mode dialog, navigation to forgot-password, or onLoginSuccessful. Success ends
 * the hosting activity with RESULT_OK and the account in the result Intent. Injection happens in
 * the onInitDagger hook rather than in a lifecycle callback.
 */
package com.eldezo.driverApp.login.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.forgotpassword.ForgotPasswordFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.FragmentSignInBinding
import unnamed.GuestModeDialog
import unnamed.SignInPresenter
import unnamed.SignInView
import unnamed.ToolbarConfig
import unnamed.UserAccount

class SignInFragment : BaseFragment(), SignInView {

    @Inject
    lateinit var presenter: SignInPresenter

    override val pageName = "SignIn"
    override val pageType = "SignInSignUp"

    private var _binding: FragmentSignInBinding? = null
    private val binding get() = _binding!!


    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            title = getString(R.string.title_signIn)
            backIconRes = R.drawable.ic_toolbar_close
        }
    }

    override fun clearErrors() {
        binding.signInForm.clearErrors()
    }

    override fun hideSignInLoading() {
        binding.signInForm.loading = false
    }

    override fun navigateToForgotPassword() {
        navigateTo(
            fragment = ForgotPasswordFragment.create()
        )
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignInBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onInitDagger() {
        super.onInitDagger()

        AppComponentHolder.instance()
            .builder(mainAppComponent)
            .build()
            .inject(this)
    }

    override fun onLoginSuccessful(account: UserAccount) {
        // With no host activity, as after detach, the result is dropped and nothing finishes.
        activity?.apply {
            val intent = Intent().apply {
                // This screen always reports false here.
                putExtra("is_new_account", false)
                putExtra("account", account)
            }

            // setResult comes before finish so the result is in place when the activity closes and
            // returns it to the activity that started it for a result.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onToolbarNavigationPressed(): Boolean {
        // The presenter is told first and the keyboard is closed. The base class's answer is then
        // returned, so default back handling still applies.
        presenter.onNavigationClicked()
        closeKeyboard()

        return super.onToolbarNavigationPressed()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the presenter before any form listener is set, so no form event can reach it
        // ahead of start.
        presenter.start()

        binding.signInForm.setForgotPasswordClickListener {
            presenter.onForgotPasswordClicked()
        }

        binding.signInForm.setEmailClickListener {
            presenter.onEmailClicked()
        }

        binding.signInForm.setPasswordClickListener {
            presenter.onPasswordClicked()
        }

        // The email and password come straight from the form with no checks here, so empty or
        // malformed values reach onSignInClicked as typed.
        binding.signInForm.setSignInListener { email, password ->
            presenter.onSignInClicked(email, password)
        }
    }

    override fun showGuestModeDialog() {
        // A detached fragment has no context, so no dialog is shown.
        context?.let {
            GuestModeDialog(it).show()
        }
    }

    override fun showInvalidEmailError() {
        binding.signInForm.emailError = getString(R.string.error_invalid_email)
    }

    override fun showLoginFailedError() {
        // Login failure is shown as a general message rather than under a field, unlike the email
        // and password errors.
        val message = getString(R.string.error_loggingIn)
        showMessage(message)
    }

    override fun showPasswordCantBeEmptyError() {
        binding.signInForm.passwordError = getString(R.string.password_can_t_be_empty)
    }

    override fun showSignInLoading() {
        binding.signInForm.loading = true
    }

    companion object {
        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
