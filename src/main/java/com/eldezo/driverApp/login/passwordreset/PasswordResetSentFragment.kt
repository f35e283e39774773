/*
 * Shows the address that a reset message went to, which it reads from the arguments set by
 * newInstance. onViewCreated hands the email to the presenter, and text reaches emailText only
 * through showEmail. Injection happens in onCreateView, and the bind and unbind hooks attach and
 * detach this fragment as the presenter's view. The toolbar config sets only a back arrow and
 * leaves the title unset.
 */
package com.eldezo.driverApp.login.passwordreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.FragmentPasswordResetSentBinding
import unnamed.PasswordResetSentPresenter
import unnamed.PasswordResetSentView
import unnamed.ToolbarConfig

class PasswordResetSentFragment : BaseFragment(), PasswordResetSentView {

    @Inject
    lateinit var presenter: PasswordResetSentPresenter

    override val pageName = "EmailSent"
    override val pageType = "Account"

    private var _binding: FragmentPasswordResetSentBinding? = null
    private val binding get() = _binding!!


    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            backIconRes = R.drawable.ic_back_arrow
        }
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

        // Injection comes after super.onCreateView and before inflation. The presenter is ready by
        // the time onViewCreated hands it the email.
        AppComponentHolder
            .instance()
            .builder(mainAppComponent)
            .build()
            .inject(this)

        _binding = FragmentPasswordResetSentBinding.inflate(inflater, container, false)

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

        // With no arguments the email becomes "" and is passed on anyway, so the screen would show
        // an empty address.
        val email = arguments?.getString(KEY_USER_EMAIL, "").orEmpty()
        presenter.setEmail(email = email)
    }

    override fun showEmail(email: String) {
        // Writes through binding, so the presenter must call this between onCreateView and
        // onDestroyView; outside that window it throws.
        binding.emailText.text = email
    }

    companion object {

        private const val KEY_USER_EMAIL = "user_email"

        /**
         * A bare constructor call leaves arguments null and the address blank, so screens are
         * built here. FoundYourAccountFragment does this after its two queued pops.
         */
        fun newInstance(userEmail: String): PasswordResetSentFragment {
            return PasswordResetSentFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USER_EMAIL, userEmail)
                }
            }
        }
    }
}
