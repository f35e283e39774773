/*
 * Shows a business profile form made of an email field, a card slot, save and delete buttons and a
 * link toggle, and forwards every user action to an injected BusinessProfilePresenter. The
 * presenter answers through the BusinessProfileView methods, which only change widget text, icons,
 * visibility and clickability. Dagger injection must happen before any presenter call, because the
 * presenter is lateinit. Adding a card leaves this screen: an activity is started for a result,
 * and the returned CreditCardInput is passed back to the presenter. View state lives only in the
 * binding, which exists between onCreateView and onDestroyView. The text of the link button also
 * serves as the state that decides between linking and unlinking.
 */
package com.eldezo.driverApp.paymentmethods.business

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.paymentmethods.R
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AddEditCreditCardNavigator
import unnamed.BusinessProfilePresenter
import unnamed.BusinessProfileView
import unnamed.CardDisplayUtils
import unnamed.ConfirmDialog
import androidx.core.content.ContextCompat
import unnamed.CreditCardInput
import unnamed.DaggerPaymentMethodsComponent
import unnamed.FragmentBusinessProfileBinding
import unnamed.ToolbarConfig
import unnamed.clicks
import unnamed.getSecondaryColor
import unnamed.getTextPrimaryColor
import unnamed.setOnClick

/**
 * A fragment implementation for the Business Profile
 */
class BusinessProfileFragment : BaseFragment(), BusinessProfileView {

    override val pageName: String = "AddBusinessProfile"

    override val pageType: String = "Account"

    @Inject
    lateinit var presenter: BusinessProfilePresenter

    /**
     * Uses the large toolbar with a header image, and a close icon instead of the usual back icon.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val config = ToolbarConfig()
        config.size = ToolbarConfig.ToolbarSize.LARGE
        config.setTitle(getString(R.string.businessprofile_title))
        config.image = R.drawable.ic_business_profile_header
        config.backIconRes = R.drawable.ic_close
        return config
    }

    /**
     * Initializes dependency injection
     */
    override fun onInitDagger() {
        // Builds the component from the hosting activity and mainAppComponent and fills the
        // lateinit presenter; any presenter access before this throws
        // UninitializedPropertyAccessException.
        DaggerPaymentMethodsComponent.builder()
                .activity(requireActivity())
                .mainAppComponent(mainAppComponent)
                .build()
                .inject(this)

    }

    override fun onBindPresenter() {
        // Registers this fragment as the target of the presenter's show/hide callbacks, and
        // onUnBindPresenter detaches it again.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detach()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    //region Binding
    private var _binding: FragmentBusinessProfileBinding? = null
    /**
     * Throws a NullPointerException outside the view lifecycle, so a presenter callback that
     * arrives after onDestroyView would crash here.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        super.onCreateView(inflater, container, state)
        // Passes false for attachToParent because the fragment manager adds the returned root to
        // the container itself.
        _binding = FragmentBusinessProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        // The add and edit buttons both send the email currently typed, so the presenter alone
        // decides what a card click does.
        binding.addCardButton.setOnClickListener {
            presenter.onCreditCardClick(binding.emailEditText.text.toString())
        }

        binding.editCardButton.setOnClickListener {
            presenter.onCreditCardClick(binding.emailEditText.text.toString())
        }

        // throttleFirst lets the first tap through and drops the rest for 500 ms; taps at 0 ms and
        // 300 ms give one onSaveClick, and a tap at 600 ms gives a second.
        binding.saveButton.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onSaveClick(binding.emailEditText.text.toString())
                }
                .addTo(compositeDisposable)

        binding.deleteButton.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onDeleteClick()
                }
                .addTo(compositeDisposable)

        binding.emailEditText.setOnClick {
            presenter.onEmailClick()
        }

        // The listener is a property initialized when the fragment is constructed, so it already
        // exists here even though it is declared further down.
        binding.expensifyContainer.setOnClickListener(expensifyClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; any later binding access fails fast
        // instead of touching stale views.
        _binding = null
    }
    //endregion

    //region Business Profile View
    override fun showBusinessProfile(email: String, creditCardType: String, lastFour: String) {
        // Renders the card the same way as showAddedCreditCard and also fills in the stored email.
        binding.emailEditText.setText(email)
        binding.cardStatusIcon.setBackgroundResource(R.drawable.ic_rounded_green_round)
        binding.cardStatusIcon.setImageResource(R.drawable.ic_round_check)
        binding.cardIcon.setImageResource(CardDisplayUtils.getCardIconRes(creditCardType))
        // The card label needs a context, so it is only updated while attached; the icons above
        // change either way.
        context?.run {
            binding.cardText.text = CardDisplayUtils.formatCardLabel(this, creditCardType, lastFour)
            binding.cardText.isAllCaps = false
        }
        // Once a card exists, the edit button replaces the add button.
        binding.addCardButton.visibility = View.GONE
        binding.editCardButton.visibility = View.VISIBLE
    }

    /**
     * Leaves the email field alone, so an email the user has typed survives a new card being
     * added.
     */
    override fun showAddedCreditCard(creditCardType: String, lastFour: String) {
        binding.cardStatusIcon.setBackgroundResource(R.drawable.ic_rounded_green_round)
        binding.cardStatusIcon.setImageResource(R.drawable.ic_round_check)
        binding.cardIcon.setImageResource(CardDisplayUtils.getCardIconRes(creditCardType))
        context?.run {
            binding.cardText.text = CardDisplayUtils.formatCardLabel(this, creditCardType, lastFour)
            binding.cardText.isAllCaps = false
        }
        binding.addCardButton.visibility = View.GONE
        binding.editCardButton.visibility = View.VISIBLE
    }

    override fun showNoCreditCard() {
        // The whole reset is skipped when the fragment is detached.
        context?.let { context ->
            binding.cardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_credit_card)?.mutate()?.apply {
                setColorFilter(context.getTextPrimaryColor(), PorterDuff.Mode.SRC_ATOP)
            })
            // The prompt is shown in capitals, unlike the card label, which turns capitals off.
            binding.cardText.isAllCaps = true
            binding.cardText.text = getString(R.string.msg_addCreditCardForSetup)
            binding.addCardButton.visibility = View.VISIBLE
            binding.editCardButton.visibility = View.GONE

            // mutate() gives this view its own drawable state, so the colour filter does not tint
            // other users of the same resource.
            binding.cardStatusIcon.background = ContextCompat.getDrawable(context, R.drawable.ic_rounded_grey_circle)?.mutate()?.apply {
                setColorFilter(context.getSecondaryColor(), PorterDuff.Mode.SRC_ATOP)
            }
            // Removes the check mark, so only the grey circle is left.
            binding.cardStatusIcon.setImageBitmap(null)
        }
    }

    /**
     * While a delete is running, save is made unclickable so both requests cannot run at once;
     * hideDeleteLoading reverses this.
     */
    override fun showDeleteLoading() {
        binding.deleteButton.startLoading()
        binding.saveButton.isClickable = false
    }

    override fun hideDeleteLoading() {
        binding.deleteButton.stopLoading()
        binding.saveButton.isClickable = true
    }

    /**
     * Mirrors the delete case: a running save blocks delete until hideSaveLoading.
     */
    override fun showSaveLoading() {
        binding.saveButton.startLoading()
        binding.deleteButton.isClickable = false
    }

    override fun hideSaveLoading() {
        binding.saveButton.stopLoading()
        binding.deleteButton.isClickable = true
    }

    override fun showInvalidEmailError() {
        binding.emailLayout.error = getString(R.string.global_error_email)
    }

    override fun clearErrors() {
        // Setting the error to null removes both the message and the error styling from the
        // layout.
        binding.emailLayout.error = null
    }

    override fun clearEmail() {
        binding.emailEditText.setText("")
    }

    override fun launchAddCreditCardActivity(email: String) {
        context?.let {
            val activityIntent = AddEditCreditCardNavigator.newBusinessProfileIntent(it)
            // Request code 2121 is the value onActivityResult matches on to hand the new card to
            // the presenter.
            startActivityForResult(activityIntent, 2121)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled activity or a result without data never reaches the presenter.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    2121 -> {
                        // The !! throws if an OK result arrives without the credit card extra.
                        val creditCardInput = data.getParcelableExtra<CreditCardInput>(AddEditCreditCardNavigator.RESULT_EXTRA_CREDIT_CARD_INPUT)!!
                        presenter.onCreditCardAdded(creditCardInput)
                    }
                }
            }
        }
    }

    override fun showBusinessProfileSavedMessage() {
        showMessage(getString(R.string.msg_businessProfileSaved))
    }

    override fun showBusinessProfileUpdatedMessage() {
        showMessage(getString(R.string.msg_businessProfileUpdated))
    }

    override fun showBusinessProfileDeletedMessage() {
        showMessage(getString(R.string.msg_businessProfileDeleted))
    }

    override fun showDeleteBusinessProfileConfirmationDialog() {
        context?.let {
            // The lambda given to ConfirmDialog is the only path to onDeleteConfirmed.
            ConfirmDialog(it) {
                presenter.onDeleteConfirmed()
            }.show()
        }
    }

    override fun showExpensifySuccessMessage(isLinked: Boolean) {
        // One call covers both outcomes: isLinked true shows the linked message, false the
        // unlinked one.
        showMessage(getString(if (isLinked) {
            R.string.msg_expensifyHasBeenLinkedToYourAccount
        } else {
            R.string.msg_expensifyHasBeenUnlinkedToYourAccount
        }))
    }

    override fun showExpensifyLinkButton() {
        // The text set here is read back by expensifyClickListener to choose between linking and
        // unlinking.
        binding.expensifyLinkButton.text = getString(R.string.action_link)
    }

    override fun showExpensifyUnlinkButton() {
        binding.expensifyLinkButton.text = getString(R.string.action_unlink)
    }

    override fun showExpensifyLoading() {
        // The spinner replaces the button, and the click listener ignores taps while the spinner
        // is visible.
        binding.expensifyLinkButton.visibility = View.GONE
        binding.expensifyLoading.visibility = View.VISIBLE
    }

    override fun hideExpensifyLoading() {
        binding.expensifyLinkButton.visibility = View.VISIBLE
        binding.expensifyLoading.visibility = View.GONE
    }

    override fun showAutoExpenseLinks() {
        binding.autoExpenseLinks.visibility = View.VISIBLE
    }

    override fun hideAutoExpenseLinks() {
        binding.autoExpenseLinks.visibility = View.GONE
    }

    override fun showDeleteButton() {
        binding.deleteButton.visibility = View.VISIBLE
    }

    override fun showSaveButton() {
        binding.saveButton.visibility = View.VISIBLE
    }

    override fun hideDeleteButton() {
        binding.deleteButton.visibility = View.GONE
    }

    override fun hideSaveButton() {
        binding.saveButton.visibility = View.GONE
    }
    //endregion

    private val expensifyClickListener = View.OnClickListener {
        // don't allow clicking while showing loading
        binding.expensifyLoading.takeIf { loading -> loading.visibility == View.VISIBLE }?.run { return@OnClickListener }
        // If the button reads action_link, the tap links; any other text, such as action_unlink,
        // unlinks.
        if (binding.expensifyLinkButton.text.toString() == getString(R.string.action_link)) {
            presenter.onExpensifyLinkClick()
        } else {
            presenter.onExpensifyUnlinkClick()
        }
    }

    companion object
}
