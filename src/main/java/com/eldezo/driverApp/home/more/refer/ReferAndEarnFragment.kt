/*
 * Shows a referral link and lets the user copy it or share it by text or Twitter. Button taps only
 * forward to the injected presenter, while the ShareLinkView overrides below do the UI work with
 * the referral URL they are given. The presenter is injected in onInitDagger, attached in
 * onBindPresenter and detached in onUnBindPresenter; the base class decides when these run. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.home.more.refer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorvivik.R
import com.eldezo.driverApp.core.BaseFragment

import javax.inject.Inject

import unnamed.DaggerFragmentComponent
import unnamed.PowerView
import unnamed.ReferAndEarnBinding
import unnamed.ShareLinkView
import unnamed.ToolbarConfig
import unnamed.ToolbarConfig.ToolbarSize

class ReferAndEarnFragment : BaseFragment(), ShareLinkView {

    @Inject
    lateinit var presenter: PowerView

    private var _binding: ReferAndEarnBinding? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!

    override val pageName: String
        get() = "ReferAFriend"

    override val pageType: String
        get() = "Account"

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig().apply {
            size = ToolbarSize.SMALL
            title = getString(R.string.title_shareWithAFriend)
            backIconRes = R.drawable.ic_arrow_back_white_24dp

        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ReferAndEarnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is started before any click listener is set.
        presenter.start()
        binding.copyLinkButton.setOnClickListener { presenter.onCopyLinkClicked() }
        binding.shareViaTextButton.setOnClickListener { presenter.onTextShareClicked() }
        binding.shareViaTwitterButton.setOnClickListener { presenter.onTwitterShareClicked() }
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectReferAndEarn(this)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(view = this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun showLink(link: String) {
        // The link text view becomes visible only once a link has been shown.
        binding.referralLinkText.setText(link)
        binding.referralLinkText.visibility = View.VISIBLE
    }

    override fun launchTwitterIntent(referralUrl: String) {
        val initialTwitterText: String = getString(R.string.msg_twitterPost)
        val sendMessage = "$initialTwitterText $referralUrl"
        val urlToSend = Uri.encode(sendMessage)
        val tweetUrl = "https://twitter.com/intent/tweet?text=$urlToSend"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl)))
    }

    override fun launchSendViaTextIntent(referralUrl: String) {
        val initialMessageText: String = getString(R.string.msg_textPost)
        val sendMessage = "$initialMessageText $referralUrl"
        val textIntent = Intent(Intent.ACTION_SEND)
        textIntent.type = "text/plain"
        textIntent.putExtra(Intent.EXTRA_TEXT, sendMessage)
        // The chooser lets the user pick which app receives the plain-text message.
        startActivity(Intent.createChooser(textIntent, "Send text..."))
    }

    override fun copyLinkToClipboard(referralUrl: String) {
        // Without an attached context the copy is skipped and nothing is reported.
        context?.let {
            val clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("app_refer_code", referralUrl)
            clipboardManager.setPrimaryClip(clip)
        }
    }

    override fun showCopyLinkSuccessSnackbar() {
        showMessage(getString(R.string.msg_yourReferralCodeHasBeenCopied))
    }

    companion object
}
