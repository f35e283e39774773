/*
 * Shows the help screen: four tappable items forwarded to an injected ActionCallbacks presenter,
 * plus a line with the app version. The presenter is injected in onInitDagger, attached in
 * onBindPresenter and detached in onUnBindPresenter. It reaches back through showEmailAction and
 * the WebNavigator methods, which open a support email or a web page through Context extensions.
 */
package com.eldezo.driverApp.home.more.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.R
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.ActionCallbacks
import unnamed.DaggerFragmentComponent
import unnamed.HelpBinding
import unnamed.NetworkUtils
import unnamed.ToolbarConfig
import unnamed.WebNavigator
import unnamed.emailSupportForUser
import unnamed.openHelp
import unnamed.openPrivacyPolicy

class HelpFragment : BaseFragment(), WebNavigator {

    /**
     * Set by onInitDagger. Because it is lateinit, any use before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ActionCallbacks

    private var _binding: HelpBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override val pageName: String = "Help"
    override val pageType: String = "Help"

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            setSize(ToolbarConfig.ToolbarSize.SMALL)
            setTitle(getString(R.string.title_getAnswers))
            setBackIconRes(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = HelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance may live on.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectHelp(this)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the four items forwards to a different presenter callback, and the pairing of
        // item to callback is set only here.
        binding.itemOne.setOnClickListener { presenter.onError() }
        binding.itemTwo.setOnClickListener { presenter.onCancel() }
        binding.itemThree.setOnClickListener { presenter.onRetry() }
        binding.itemFour.setOnClickListener { presenter.onComplete() }

        val versionName = context?.let { NetworkUtils.versionName(it) }
        val versionCode = context?.let { NetworkUtils.versionCode(it) }
        // Combines the name and the code in the form "2.3 (45)" before they go into the
        // formatted_version string.
        val version = "$versionName ($versionCode)"
        binding.versionText.text = getString(R.string.formatted_version, version)
    }

    override fun showEmailAction(email: String) {
        // Skipped when the fragment is detached and has no context.
        context?.let { it.emailSupportForUser(email) }
    }

    // region WebNavigator

    override fun openPrivacyAndTermsWebPage() {
        // Each web action runs through a Context extension and is skipped while the fragment has
        // no context.
        context?.let { it.openPrivacyPolicy() }
    }

    override fun openSupportWebPage() {
        context?.let { it.openHelp() }
    }

    override fun openTermsOfUseWebPage() {
        context?.let { it.openPrivacyPolicy() }
    }

    // endregion
}
