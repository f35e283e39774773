/*
 * Drives the flash phone-confirmation screen for an injected presenter. Close and send-code taps
 * go to the presenter, which answers through view methods. Those methods toggle loading, show an
 * error dialog, launch the standard phone verification for an account, or report success with a
 * customer id. On success, a dialog shown here leads to the access screen; if the host activity is
 * not resumed, ConfirmSuccessActivity does this instead. A verified account returned from the
 * launched verification is passed on to the presenter's onPhoneVerified.
 */
package com.eldezo.driverApp.verifyphone.flash.confirmphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.lorvivik.verifyphone.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import unnamed.AccessIntents
import unnamed.ActivityScope
import unnamed.DaggerComponents
import unnamed.ErrorDialog
import unnamed.FlashConfirmPhoneBinding
import unnamed.FlashConfirmPhonePresenter
import unnamed.FlashConfirmPhoneView
import unnamed.ToolbarConfig
import unnamed.UserAccount
import unnamed.VerifyPhoneIntents
import androidx.lifecycle.lifecycleScope
import java.util.UUID
import javax.inject.Inject

class FlashConfirmPhoneFragment : BaseFragment(), FlashConfirmPhoneView {
    companion object {
        fun newInstance(): FlashConfirmPhoneFragment {
            return FlashConfirmPhoneFragment()
        }
    }

    @Inject
    lateinit var presenter: FlashConfirmPhonePresenter

    private var _binding: FlashConfirmPhoneBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val binding: FlashConfirmPhoneBinding get() = _binding!!

    override fun onInitDagger() {
        DaggerComponents.builder()
            .appComponent(mainAppComponent)
            .activity(requireActivity())
            .build()
            .inject(this)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            presenter.onCloseClick()
        }

        binding.sendCodeButton.setOnClickListener {
            presenter.onSendCodeClick(requireContext())
        }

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
     * finish only schedules the close, so the same activity can still start the access screen
     * right after it.
     */
    override fun navigateToGateAccessScreen(customerId: String) {
        closeActivity()
        activity?.let {
            it.startActivity(AccessIntents.createIntent(it, customerId))
        }
    }

    override fun onConfirmSuccess(customerId: String) {
        activity?.let { activity ->
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                SuccessDialogFragment.newInstance(
                    UUID.randomUUID().toString(),
                    "Success",
                    pageType,
                    getString(R.string.title_successExclamationMark),
                    isAutoDismiss = true
                ).apply {
                    onSuccessDelayFinished = {
                        navigateToGateAccessScreen(customerId = customerId)
                    }
                }.show(parentFragmentManager, "")
            } else {
                val intent = Intent(activity, ConfirmSuccessActivity::class.java).apply {
                    putExtra(ConfirmSuccessActivity.EXTRA_CUSTOMER_ID, customerId)
                    // Reorder-to-front brings an already running success activity forward instead
                    // of stacking a new instance.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
                activity.startActivity(intent)
                // The current host is finished right away, so the success activity takes its
                // place.
                activity.finish()
            }
        }
    }

    override fun launchVerifyPhoneActivity(account: UserAccount) {
        context?.let {
            // skipConfirm is true exactly when the account already has a non-blank phone number; a
            // blank number sends the user through phone entry first. The request code 1001 is
            // checked again in onActivityResult.
            startActivityForResult(VerifyPhoneIntents.createIntent(it, account, skipConfirm = account.phoneNumber.isNotBlank()), 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val account = data?.getParcelableExtra<UserAccount>("result_extra_account")
        // Three things must all hold: the request code is 1001, the result is OK, and the returned
        // account is marked verified. A missing extra leaves account null, so the check is false.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && account?.isPhoneVerified == true) {
            presenter.onPhoneVerified(requireContext())
        }
    }

    override fun showErrorDialog() {
        context?.let {
            ErrorDialog(it).show()
        }
    }

    override fun showSendCodeButtonLoading() {
        binding.sendCodeButton.startLoading()
        // The close button stays hidden while sending and comes back in hideSendCodeButtonLoading.
        binding.closeButton.visibility = View.GONE
    }

    override fun hideSendCodeButtonLoading() {
        binding.sendCodeButton.stopLoading()
        binding.closeButton.visibility = View.VISIBLE
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun getActivityScope(): ActivityScope? {
        // Returns null while the fragment is not attached to an activity.
        return activity?.lifecycleScope
    }

    override val pageName: String = "MonthlyLanding"

    override val pageType: String = "Landing"

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            setSize(ToolbarConfig.ToolbarSize.SMALL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FlashConfirmPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the old view hierarchy is not kept alive after it is destroyed.
        _binding = null
    }
}
