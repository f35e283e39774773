/*
 * Shows the phone-number entry screen as a passive view for an injected presenter. Taps and the
 * entered text are forwarded to the presenter. The presenter calls back through the view methods
 * to set the formatted number, show or clear errors, toggle full-page and button loading, or move
 * on to code entry. The account and skip flag passed to newInstance travel in the fragment
 * arguments and reach the presenter's initialize during injection. Every binding-based method
 * needs a live view, because the binding exists only between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.verifyphone.confirmphone

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.verifyphone.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.verifyphone.verificationcode.VerificationCodeFragment
import io.reactivex.rxkotlin.addTo
import unnamed.ConfirmPhoneNumberBinding
import unnamed.ConfirmPhoneNumberPresenter
import unnamed.ConfirmPhoneNumberView
import unnamed.DaggerComponents
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.clicks
import unnamed.openPrivacyPolicy
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ConfirmPhoneNumberFragment : BaseFragment(), ConfirmPhoneNumberView {
    companion object {
        private const val EXTRA_ACCOUNT = "extra_account"
        private const val EXTRA_SKIP_TO_VERIFICATION = "extra_skip_to_verification"

        /**
         * Both values go into the arguments bundle, so they are still available when the fragment
         * is recreated; a null account is stored as null.
         */
        fun newInstance(
            account: UserAccount?,
            skipToVerification: Boolean
        ): ConfirmPhoneNumberFragment {
            val fragment = ConfirmPhoneNumberFragment()
            val bundle = Bundle()

            bundle.putParcelable(EXTRA_ACCOUNT, account)
            bundle.putBoolean(EXTRA_SKIP_TO_VERIFICATION, skipToVerification)
            fragment.arguments = bundle

            return fragment
        }
    }

    @Inject
    lateinit var presenter: ConfirmPhoneNumberPresenter

    private var _binding: ConfirmPhoneNumberBinding? = null
    /**
     * Throws if read while no view exists, that is before onCreateView or after onDestroyView.
     */
    private val binding: ConfirmPhoneNumberBinding get() = _binding!!

    override fun onInitDagger() {
        DaggerComponents.builder()
            .appComponent(mainAppComponent)
            .activity(requireActivity())
            .build()
            .inject(this)

        // This must come after inject, because presenter is a lateinit field that stays unset
        // until then.
        val account: UserAccount? = arguments?.getParcelable(EXTRA_ACCOUNT)
        // getBoolean gives false for a missing key, but a null arguments bundle makes the forced
        // non-null cast throw here.
        val skipToVerification = arguments?.getBoolean(EXTRA_SKIP_TO_VERIFICATION)!!

        presenter.initialize(account, skipToVerification)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher inserts separators as the user types, so the text passed to onNextClick may
        // contain them.
        binding.phoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.phoneEditText.setOnClickListener {
            presenter.onPhoneFieldClick()
        }

        binding.backButton.setOnClickListener {
            presenter.onBackClick()
        }

        // throttleFirst passes the first tap and drops any others within the next 500 ms. For
        // example, taps at 0, 200 and 600 ms send only the first and third, so a quick double tap
        // does not submit twice.
        binding.nextButton.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter.onNextClick(binding.phoneEditText.text.toString())
            }.addTo(compositeDisposable)

        presenter.start()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    /**
     * When asked, this pops the top entry of the parent back stack before pushing the code screen.
     */
    override fun navigateToCodeVerification(phoneNumber: String, shouldPopBackStack: Boolean) {
        if (shouldPopBackStack) {
            parentFragmentManager.popBackStack()
        }
        navigateTo(VerificationCodeFragment.newInstance(phoneNumber))
    }

    override fun updatePhoneNumber(phone: String) {
        // Formatting uses the device locale's country as the region. PhoneNumberUtils.formatNumber
        // returns null when it cannot format the number, and setText then shows an empty field.
        val countryCode = Locale.getDefault().country
        val formattedPhone = PhoneNumberUtils.formatNumber(phone, countryCode)
        binding.phoneEditText.setText(formattedPhone)
    }

    override fun showInvalidPhoneNumberError() {
        // The error stays on the input layout until clearErrors sets it back to null.
        binding.phoneInputLayout.error = getString(R.string.error_invalidPhoneNumber)
    }

    override fun showNetworkError() {
        showSnackbar(getString(R.string.error_networkProblem))
    }

    override fun showCouldntSendYourCodeError() {
        showSnackbar(getString(R.string.error_invalidSms))
    }

    override fun showNumberAlreadyLinkedToAccountError() {
        showSnackbar(getString(R.string.error_numberAlreadyLinkedToAnotherAccount))
    }

    override fun showFullPageLoading() {
        binding.contentContainer.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideFullPageLoading() {
        binding.contentContainer.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
    }

    override fun showNextButtonLoading() {
        binding.nextButton.startLoading()
    }

    override fun hideNextButtonLoading() {
        binding.nextButton.stopLoading()
    }

    override fun clearErrors() {
        binding.phoneInputLayout.error = null
    }

    override fun launchPrivacyAndTerms() {
        // Nothing happens while detached, because context is null then.
        context?.let {
            it.openPrivacyPolicy()
        }
    }

    /**
     * The snackbar is anchored to a view from the binding, so it can only be shown while the view
     * exists.
     */
    private fun showSnackbar(message: String) {
        Snackbar
                .make(binding.constraintLayout, message, Snackbar.LENGTH_LONG)
                .show()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            setSize(ToolbarConfig.ToolbarSize.SMALL)
            setTitle(getString(R.string.title_verifyPhone))
            setBackIconRes(R.drawable.bp_icon_back)
        }
    }

    /**
     * The presenter's return value decides whether the toolbar back press counts as handled.
     */
    override fun onToolbarNavigationPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override val pageName: String = "MobileNumber"

    override val pageType: String = "SignInSignUp"

    /**
     * The base call's result is ignored; the view returned is always the new binding root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ConfirmPhoneNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the destroyed view hierarchy from being held while the
        // fragment object lives on, for example on the back stack.
        _binding = null
    }
}
