/*
 * Shows the update-password form and forwards its input to CreateNewPasswordPresenter, which calls
 * back through the CreateNewPasswordView methods to show loading, field errors or success. The
 * reset token and email travel from create() through the fragment arguments into
 * presenter.initialize, which runs once the view exists. The presenter is injected in onCreateView
 * and attached and detached in the bind hooks. The binding lives only between onCreateView and
 * onDestroyView. On success the account is handed back to the hosting activity as its result
 * before the activity finishes.
 */
package com.eldezo.driverApp.login.createpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.CreateNewPasswordBinding
import unnamed.CreateNewPasswordPresenter
import unnamed.CreateNewPasswordView
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.setClickListener
import unnamed.setOnDebouncedClickListener

class CreateNewPasswordFragment : BaseFragment(), CreateNewPasswordView {

    @Inject
    lateinit var presenter: CreateNewPasswordPresenter

    private var _binding: CreateNewPasswordBinding? = null
    /**
     * Throws if used outside the view's lifetime, that is before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override val pageName = "BPAccountDetected"
    override val pageType = "Account"

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig().apply {
            title = getString(R.string.title_updatePassword)
            backIconRes = R.drawable.ic_back_arrow_24dp
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Injection must finish here, before onViewCreated calls presenter.initialize.
        AppComponentHolder.instance().builder(mainAppComponent)
            .build()
            .inject(this)

        _binding = CreateNewPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys match the ones written in create(). A missing argument gives an empty string.
        val resetPasswordToken = arguments?.getString("password_reset_token", "").orEmpty()
        val userEmail = arguments?.getString("user_email", "").orEmpty()

        presenter.initialize(resetPasswordToken, userEmail)
        binding.newPasswordEditText.setClickListener {
            presenter.onNewPasswordClicked()
        }
        binding.confirmPasswordEditText.setClickListener {
            presenter.onConfirmPasswordClicked()
        }
        // The text is read when the debounced click fires, so the presenter gets whatever is in
        // both fields at that moment.
        binding.saveButton.setOnDebouncedClickListener {
            val newPassword = binding.newPasswordEditText.text.toString()
            val confirmPassword = binding.confirmPasswordEditText.text.toString()
            presenter.onSaveClicked(newPassword, confirmPassword)
        }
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
        // The binding is dropped so the fragment does not keep the destroyed view. Any view
        // callback after this point would throw.
        _binding = null
    }

    override fun showSaveLoading() {
        binding.saveButton.startLoading()
    }

    override fun hideSaveLoading() {
        binding.saveButton.stopLoading()
    }

    override fun clearErrors() {
        binding.newPasswordLayout.error = null
        binding.confirmPasswordLayout.error = null
    }

    override fun showEmptyPasswordError() {
        binding.newPasswordLayout.error = getString(R.string.enterPassword)
    }

    override fun showInvalidPasswordError() {
        binding.newPasswordLayout.error = getString(R.string.invalid_password)
    }

    override fun showConfirmPasswordMismatchError() {
        binding.confirmPasswordLayout.error = getString(R.string.error_password_mismatch)
    }

    /**
     * Does nothing if the fragment is detached. Otherwise it returns the account under "account"
     * with RESULT_OK and closes the activity.
     */
    override fun onLoginSuccessful(account: UserAccount) {
        activity?.let {
            it.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("account", account)
            })
            it.finish()
        }
    }

    companion object {

        /**
         * Stores the token under "password_reset_token", the key onViewCreated reads, which
         * differs from the intent's "reset_password_token".
         */
        fun create(resetPasswordToken: String, userEmail: String) =
            CreateNewPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString("password_reset_token", resetPasswordToken)
                    putString("user_email", userEmail)
                }
            }
    }
}
