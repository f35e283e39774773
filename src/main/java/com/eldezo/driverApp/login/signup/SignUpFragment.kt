/*
 * Hosts the sign-up screen as a fragment that serves as the passive view for a presenter. User
 * actions on the embedded sign-up form go to the presenter, and the presenter calls back through
 * the view methods. Through those methods it toggles loading, shows field errors, shows or hides
 * the phone input and marketing checkbox, navigates, or finishes the activity with the new
 * account. The phone requirement travels from newInstance through the fragment arguments into the
 * presenter during Dagger setup. The view binding exists only between onCreateView and
 * onDestroyView, so every callback that touches the form must arrive inside that window.
 */
package com.eldezo.driverApp.login.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.foundaccount.FoundYourAccountFragment
import javax.inject.Inject
import unnamed.DaggerLoginComponent
import unnamed.FragmentSignUpBinding
import unnamed.GuestModeDialog
import unnamed.SignUpPresenter
import unnamed.SignUpView
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.openPrivacyPolicy

class SignUpFragment
    : BaseFragment()
    , SignUpView {
    companion object {
        /**
         * Stores the flag under the same key that onInitDagger reads back. A fragment created any
         * other way has no arguments, and requireArguments would throw.
         */
        fun newInstance(
            isPhoneRequired: Boolean
        ): SignUpFragment {
            val args = bundleOf(
                "is_phone_required" to isPhoneRequired
            )
            val fragment = SignUpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val pageName = "SignUp"

    override val pageType = "SignInSignUp"

    override fun getToolbarConfig(): ToolbarConfig {
            val config = ToolbarConfig()
            config.title = getString(R.string.title_signUp)
            config.backIconRes = R.drawable.ic_back
            return config
        }

    // Backing reference for the view binding; it is null before onCreateView and again after
    // onDestroyView.
    private var _binding: FragmentSignUpBinding? = null

    private val binding: FragmentSignUpBinding
        get() {
            // Throws a NullPointerException when used while _binding is null, that is outside the
            // view lifetime.
            return _binding!!
        }

    @Inject
    lateinit var presenter: SignUpPresenter

    override fun clearErrors() {
        binding.signUpForm.clearErrors()
    }

    override fun hideLoading() {
        binding.signUpForm.loading = false
    }

    override fun hideMarketingOptionalCheckBox() {
        binding.signUpForm.hideMarketingOptionalCheckBox()
    }

    override fun navigateToWelcomeBack(email: String) {
        navigateTo(FoundYourAccountFragment.newInstance(email))
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Gives the presenter this fragment as its view so it can drive the callbacks below;
        // detachView in onUnBindPresenter undoes this.
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        this._binding = FragmentSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold the destroyed view hierarchy while it
        // stays alive, for example on the back stack.
        this._binding = null
    }

    override fun onInitDagger() {
        super.onInitDagger()
        DaggerLoginComponent
            .builder()
            .appComponent(mainAppComponent)
            .build()
            .inject(fragment = this)

        // Injection has to come first, since presenter is a lateinit field and reading it before
        // injection would throw. A missing key defaults to false, so the phone input is not
        // required.
        val isPhoneInputRequired = requireArguments().getBoolean("is_phone_required", false)
        presenter.isPhoneRequired = isPhoneInputRequired
    }

    override fun onLoginSuccessful(account: UserAccount) {
        // Does nothing when the fragment is detached. Otherwise the host activity returns
        // RESULT_OK with is_new_account set to true and the account, then closes.
        if (activity != null) {
            val result = Intent()
            result.putExtra("is_new_account", true)
            result.putExtra("account", account)
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onToolbarNavigationPressed(): Boolean {
        // The presenter is told first, then the keyboard is closed, and the base class result
        // decides whether the press counts as handled.
        presenter.onBackPressed()
        closeKeyboard()
        return super.onToolbarNavigationPressed()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding already exists here because onCreateView ran first, so view calls the
        // presenter makes during start find the form in place. The form listeners are wired after
        // start.
        presenter.start()

        setSignUpForm()
    }

    // Returns without opening anything when the fragment has no context, that is when it is not
    // attached.
    override fun openPrivacyAndTerms() {
        (context ?: return).openPrivacyPolicy()
    }

    override fun setIsPhoneInputVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.signUpForm.showPhoneInput()
        } else {
            binding.signUpForm.hidePhoneInput()
        }
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override fun showGuestModeDialog() {
        // As with the privacy link, a detached fragment shows no dialog.
        GuestModeDialog(context ?: return).show()
    }

    override fun showInvalidEmailError() {
        binding.signUpForm.emailError = getString(R.string.error_invalidEmail)
    }

    override fun showLoading() {
        binding.signUpForm.loading = true
    }

    override fun showMarketingOptionalCheckBox() {
        binding.signUpForm.showMarketingOptionalCheckBox()
    }

    override fun showPasswordSizeError() {
        binding.signUpForm.passwordError = getString(R.string.error_shortPassword)
    }

    override fun showPhoneError() {
        binding.signUpForm.phoneError = getString(R.string.error_invalidPhone)
    }

    private fun setSignUpForm() {
        // Each field callback only notifies the presenter. Submit passes on the six values the
        // form collects, with the phone already reduced to letters and digits.
        binding.signUpForm.apply {
            setFistNameClickListener {
                presenter.onFirstNameClicked()
            }
            setLastNameClickListener {
                presenter.onLastNameClicked()
            }
            setEmailClickListener {
                presenter.onEmailClicked()
            }
            setPasswordClickListener {
                presenter.onPasswordClicked()
            }
            setPhoneClickListener {
                presenter.onPhoneClicked()
            }
            setPrivacyAndTermsClickListener {
                presenter.onPrivacyAndTermsClicked()
            } // onPrivacyAndTermsClicked
            setSubmitListener { firstName, lastName, email, password, phone, isMarketingOptIn ->
                presenter.submit(firstName, lastName, email, password, phone, isMarketingOptIn)
            } // sign up pressed
        }
    }
}
