/*
 * Shows a screen whose one button leads back to sign-in, with a close icon in the toolbar, and
 * acts as the view side of a presenter pair. Injection happens in onAttach, so the presenter
 * exists before onCreateView wires the button to it. The bind and unbind hooks attach and detach
 * this fragment as the presenter's view. Button taps and page analytics go to the presenter, which
 * calls navigateToSignIn to leave the screen.
 */
package com.eldezo.driverApp.login.forgotpassword.emailsent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.login.R
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.AppComponentHolder
import unnamed.EmailSentPresenter
import unnamed.EmailSentView
import unnamed.FragmentEmailSentBinding
import unnamed.ToolbarConfig
import unnamed.setOnDebouncedClickListener

class EmailSentFragment : BaseFragment(), EmailSentView {

    @Inject lateinit var presenter: EmailSentPresenter

    override val pageName = "EmailSent"
    override val pageType = "Account"

    private var _binding: FragmentEmailSentBinding? = null
    /**
     * Non-null accessor for the view binding. It is valid only between onCreateView and
     * onDestroyView, and throws if used outside that.
     */
    private val binding get() = _binding!!


    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            title = getString(R.string.title_emailSent)
            backIconRes = R.drawable.ic_toolbar_close
        }
    }

    /**
     * Pops synchronously, so the screen beneath is restored before this returns. With an empty
     * back stack the call returns false, that result is ignored, and nothing moves.
     */
    override fun navigateToSignIn() {
        parentFragmentManager.popBackStackImmediate()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fills the lateinit presenter during attach, ahead of onCreateView. Reading it before
        // this point throws UninitializedPropertyAccessException.
        AppComponentHolder.instance()
            .builder(mainAppComponent)
            .build()
            .inject(this)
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

        _binding = FragmentEmailSentBinding.inflate(inflater, container, false)

        binding.returnToSignInButton.setOnDebouncedClickListener {
            presenter.returnToSignIn()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view. The fragment can outlive its view on the back
        // stack, and this keeps it from holding stale views.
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

    companion object {
        fun newInstance(): EmailSentFragment {
            return EmailSentFragment()
        }
    }
}
