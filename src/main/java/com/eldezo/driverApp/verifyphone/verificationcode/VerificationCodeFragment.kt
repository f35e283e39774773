/*
 * Shows the screen where the user types a verification code for a phone number, passes the user's
 * input to an injected presenter, and implements the view callbacks that the presenter uses to
 * update the screen. The phone number goes into the fragment arguments in newInstance and is read
 * back in onInitDagger, right after injection, to hand it to the presenter. Once the view exists,
 * onViewCreated starts the presenter and connects code edits, clicks on the code field and
 * throttled resend clicks to it. The presenter then drives the description text, the loading
 * states and the resend button. On success it calls returnPhoneVerifiedResult, which closes the
 * host activity with the account.
 */
package com.eldezo.driverApp.verifyphone.verificationcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorvivik.verifyphone.R
import com.jakewharton.rxbinding3.view.clicks
import com.eldezo.driverApp.core.BaseFragment

import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import unnamed.DaggerVerifyPhoneComponent
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.VerificationCodeBinding
import unnamed.VerificationCodePresenter
import unnamed.VerificationCodeView
import unnamed.getTextSecondaryColor
import unnamed.hideKeyboard as hide
import unnamed.setOnClick
import unnamed.showKeyboard as show

class VerificationCodeFragment : BaseFragment(), VerificationCodeView {

    private var _binding: VerificationCodeBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, so
     * presenter callbacks that touch views must only arrive while the view exists.
     */
    private val binding get() = _binding!!

    @Inject lateinit var presenter: VerificationCodePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = VerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, because the fragment instance can
        // outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        // Runs after every edit, so the presenter always gets the whole current text, including an
        // empty string when the field is cleared.
        binding.verificationCodeEditText.addTextChangedListener(textWatcher)
        binding.verificationCodeEditText.setOnClick({ presenter.onCodeFieldClicked() })

        // throttleFirst lets the first click through and ignores further clicks for 500 ms, so a
        // quick double tap sends only one resend request.
        binding.resendButton.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onResendCodeClick() }
            .addTo(compositeDisposable)
    }

    override val pageName: String = "VerifyMobile"

    override val pageType: String = "SignInSignUp"

    /**
     * presenter is lateinit, so any access before this injection runs throws
     * UninitializedPropertyAccessException.
     */
    override fun onInitDagger() {
        DaggerVerifyPhoneComponent.builder()
            .appComponent(mainAppComponent)
            .activity(requireActivity())
            .build()
            .inject(this)

        // Expects the "extra_phone" argument written by newInstance; the !! throws
        // NullPointerException if the fragment was created without it.
        val phoneNumber = arguments?.getString("extra_phone")!!
        presenter.setPhoneNumber(phoneNumber)
    }

    override fun onBindPresenter() {
        super<BaseFragment>.onBindPresenter()
        this.presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super<BaseFragment>.onUnBindPresenter()
        this.presenter.detachView()
    }

    override fun onSendPageAnalytics() {
        super<BaseFragment>.onSendPageAnalytics()
        this.presenter.onStop()
    }

    /**
     * The presenter's boolean answer is returned as-is and decides whether the toolbar navigation
     * press counts as handled.
     */
    override fun onToolbarNavigationPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            size = ToolbarConfig.ToolbarSize.SMALL
            title = getString(R.string.title_verifyPhone)
            image = R.drawable.ic_verify_phone
        }
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        binding.description.text = getString(R.string.formatted_aCodeHasBeenSentTo, phoneNumber)
    }


    override fun showResendCodeLoading() {
        binding.resendButton.startLoading()
    }

    override fun hideResendCodeLoading() {
        binding.resendButton.stopLoading()
    }

    /**
     * Turning off both clickable and enabled blocks taps; the secondary text colour is only
     * applied while a context is attached.
     */
    override fun disableResendCode() {
        binding.resendButton.apply {
            isClickable = false
            isEnabled = false
        }
        context?.let {
            binding.resendButton.setTextColor(
                it.getTextSecondaryColor()
            )
        }
    }

    override fun showLoading() {
        binding.verificationCodeEditText.show()
        binding.progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.verificationCodeEditText.hide()
        binding.progress.visibility = View.GONE
    }

    /**
     * If the fragment is detached, activity is null and nothing happens. Otherwise the account
     * goes back under "result_extra_account" with RESULT_OK, and the activity finishes.
     */
    override fun returnPhoneVerifiedResult(account: UserAccount) {
        val activity = activity
        activity?.let {
            val intent = Intent().apply {
                putExtra("result_extra_account", account)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun afterTextChanged(s: Editable?) {
            presenter.onCodeChanged(s.toString())
        }
    }

    companion object {
        /**
         * Use this factory instead of the constructor so the "extra_phone" argument that
         * onInitDagger requires is always present.
         */
        fun newInstance(phoneNumber:String): VerificationCodeFragment {
            val fragment = VerificationCodeFragment()
            fragment.arguments = Bundle().apply {
                putString("extra_phone", phoneNumber)
            }
            return fragment
        }
    }
}
