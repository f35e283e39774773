/*
 * Shows the forgot-password form and passes the typed email to ForgotPasswordPresenter. The
 * presenter then drives loading, the email error and navigation through the
 * ForgotPasswordScreenView methods. It is injected on attach and bound and unbound through the
 * base fragment's hooks. The view binding exists only between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.forgotpassword.emailsent.EmailSentFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.ForgotPasswordBinding
import unnamed.ForgotPasswordPresenter
import unnamed.ForgotPasswordScreenView
import unnamed.ToolbarConfig
import unnamed.setClickListener
import unnamed.setOnDebouncedClickListener

class ForgotPasswordFragment : BaseFragment(), ForgotPasswordScreenView {

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    private var _binding: ForgotPasswordBinding? = null
    /**
     * Valid only while the view exists. Access after onDestroyView throws.
     */
    private val binding get() = _binding!!

    override val pageName = "ForgotPassword"
    override val pageType = "Account"

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig().apply {
            title = getString(R.string.title_forgotYourPassword)
            backIconRes = R.drawable.ic_back_arrow_24dp
        }

    /**
     * Injecting in onAttach sets the presenter before onCreateView registers listeners that call
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        AppComponentHolder.instance().builder(mainAppComponent)
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = ForgotPasswordBinding.inflate(inflater, container, false)
        binding.emailLayout.editText?.setClickListener {
            presenter.onEmailClicked()
        }
        binding.sendButton.setOnDebouncedClickListener {
            // A missing edit text or text yields an empty string, so the presenter always receives
            // a non-null email.
            val email = binding.emailLayout.editText?.text?.toString().orEmpty()
            presenter.onSendClicked(email)
        }
        return binding.root
    }

    override fun onBindPresenter() {
        super.onBindPresenter()

        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()

        presenter.detachView()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        presenter.trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not hold on to the destroyed view hierarchy.
        _binding = null
    }

    override fun showSendLoading() {
        binding.sendButton.startLoading()
    }

    override fun hideSendLoading() {
        binding.sendButton.stopLoading()
    }

    override fun clearEmailError() {
        binding.emailLayout.error = null
    }

    override fun showEmailError() {
        binding.emailLayout.error = getString(R.string.invalidEmail)
    }

    /**
     * The pop is requested before navigateTo, so the top back-stack entry is removed rather than
     * left under the email-sent screen.
     */
    override fun navigateToEmailSent() {
        parentFragmentManager.popBackStack()
        navigateTo(EmailSentFragment.newInstance())
    }

    companion object {

        fun create() = ForgotPasswordFragment()
    }
}
