/*
 * Asks the user to confirm an account's email and then moves on to the reset-sent screen. The
 * email travels in the arguments Bundle from newInstance to onViewCreated, which passes it to the
 * presenter before the confirm button is wired. Taps go to the presenter, which drives the button
 * spinner through showConfirmLoader and hideConfirmLoader and calls
 * navigateToPasswordResetSentFragment with the email. Injection happens in onCreateView, and the
 * bind and unbind hooks attach and detach this fragment as the presenter's view.
 */
package com.eldezo.driverApp.login.foundaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.passwordreset.PasswordResetSentFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.FoundYourAccountPresenter
import unnamed.FoundYourAccountView
import unnamed.FragmentFoundYourAccountBinding
import unnamed.ToolbarConfig
import unnamed.setOnDebouncedClickListener

class FoundYourAccountFragment : BaseFragment(), FoundYourAccountView {

    @Inject
    lateinit var presenter: FoundYourAccountPresenter

    override val pageName = "BPAccountDetected"
    override val pageType = "Account"

    private var _binding: FragmentFoundYourAccountBinding? = null
    private val binding get() = _binding!!


    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            title = getString(R.string.title_signIn)
            image = R.drawable.ic_sign_in_create_account
            backIconRes = R.drawable.ic_back_arrow
        }
    }

    override fun hideConfirmLoader() {
        // Goes through binding, so the presenter must call this only while the view exists; after
        // onDestroyView it throws.
        binding.confirmEmailButton.stopLoading()
    }

    /**
     * Two pops remove this screen and the entry beneath it before the new screen is pushed; they
     * are queued, since this screen leaves its fragment manager with the first. Pressing back from
     * the reset-sent screen therefore skips both.
     */
    override fun navigateToPasswordResetSentFragment(email: String) {
        parentFragmentManager.popBackStack()
        parentFragmentManager.popBackStack()
        navigateTo(
            fragment = PasswordResetSentFragment.newInstance(email)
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
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs after super.onCreateView, so presenter is set only from here on. onViewCreated,
        // which reads it, runs after this returns.
        AppComponentHolder
            .instance()
            .builder(mainAppComponent)
            .build()
            .inject(this)

        _binding = FragmentFoundYourAccountBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment built without newInstance has null arguments, so the email falls back to ""
        // and still reaches the presenter.
        val email = arguments?.getString(KEY_USER_EMAIL, "").orEmpty()
        // Set before the click listener exists, so a confirm tap always finds the email already
        // stored in the presenter.
        presenter.setEmail(email)

        binding.confirmEmailButton.setOnDebouncedClickListener {
            presenter.onConfirmEmailClicked()
        }
    }

    override fun showConfirmLoader() {
        binding.confirmEmailButton.startLoading()
    }

    companion object {

        /**
         * Read in onViewCreated and written only by newInstance, so both sides always agree on the
         * key.
         */
        private const val KEY_USER_EMAIL = "user_email"

        fun newInstance(userEmail: String): FoundYourAccountFragment {
            return FoundYourAccountFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USER_EMAIL, userEmail)
                }
            }
        }
    }
}
