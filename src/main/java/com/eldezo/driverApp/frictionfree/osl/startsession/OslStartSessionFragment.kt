/*
 * Runs the screen where a rate, vehicle, payment method, vehicle size and optional add-ons are
 * chosen before a slide starts or extends parking, acting as the passive view for
 * OslStartSessionPresenter. The fragment is built with either a Ticket or a location id in its
 * arguments, and onInitDagger hands these to the presenter right after injection. User input
 * leaves as presenter calls from click listeners and as Observables from the rates adapter,
 * add-ons adapter and vehicle-size view, while the presenter pushes state back through the
 * OslStartSessionView methods here. Other screens open through startActivityForResult under fixed
 * request codes, and onActivityResult sends each OK result's extra to the matching presenter
 * callback. The binding and the keyboard layout listener exist only between onCreateView and
 * onDestroyView, so view methods that touch binding throw outside that window.
 */
package com.eldezo.driverApp.frictionfree.osl.startsession

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.lorvivik.frictionfree.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.frictionfree.osl.customend.CustomEndTimeActivity
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity
import io.reactivex.Observable
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.AddOnModel
import unnamed.DaggerOslStartSessionComponent
import unnamed.ListItem
import unnamed.OptionalAddOnsAdapter
import unnamed.OslStartSessionBinding
import unnamed.OslStartSessionPresenter
import unnamed.OslStartSessionView
import unnamed.PaymentMethodModel
import unnamed.QuoteModel
import unnamed.RateItem
import unnamed.SelectableListItem
import unnamed.VehicleModel
import unnamed.applyDefaultStyle
import unnamed.getGreyTextColor
import unnamed.TransitionInterpolator
import unnamed.setOnDebouncedClickListener
import unnamed.requireStringExtra
import unnamed.showImageViewer
import unnamed.showBanner
import unnamed.FrictionFreeActivityLauncher
import unnamed.LoginScreen
import unnamed.MyVehiclesNavigator
import unnamed.PaymentMethodsRoute
import unnamed.VerifyPhoneIntents
import java.util.HashMap

/**
 * Holds no state of its own beyond the binding, the keyboard listener and the slider flag; every
 * decision about what to show is made by the injected presenter.
 */
class OslStartSessionFragment() : BaseFragment(), OslStartSessionView {

    companion object {
        /**
         * Stores the ticket under "extra_ticket", the key onInitDagger reads back; the location id
         * stays unset, so the presenter receives null for it.
         */
        fun createForTicket(ticket: Ticket): OslStartSessionFragment =
            OslStartSessionFragment().apply {
                arguments = bundleOf("extra_ticket" to ticket)
            }

        /**
         * Stores the id under "extra_location_id"; no ticket is set, so onInitDagger passes a null
         * ticket to the presenter.
         */
        fun createForLocation(locationId: String): OslStartSessionFragment =
            OslStartSessionFragment().apply {
                arguments = bundleOf("extra_location_id" to locationId)
            }
    }

    override val pageType = "FrictionFreeFlow"

    /**
     * Non-null only from onCreateView until the end of onDestroyView; the binding getter below
     * asserts non-null and throws outside that span.
     */
    private var _binding: OslStartSessionBinding? = null
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // True while the slider slides out; it stays VISIBLE until the slide-out ends.
    private var sliderHiding = false
    private val binding: OslStartSessionBinding
        get() = _binding!!

    @Inject
    lateinit var presenter: OslStartSessionPresenter

    @Inject
    lateinit var ratesAdapter: RatesAdapter

    @Inject
    lateinit var optionalAddOnsAdapter: OptionalAddOnsAdapter

    /**
     * The component needs the main app component, this fragment as the view and the host activity
     * before inject fills presenter and both adapters.
     */
    override fun onInitDagger() {
        DaggerOslStartSessionComponent.builder()
            .mainAppComponent(mainAppComponent)
            .view(this)
            .activity(requireActivity())
            .build()
            .inject(this)

        // Exactly one of the two arguments is set by the companion factories, so the other reaches
        // the presenter as null; with no arguments bundle at all, both are null.
        presenter.init(
            locationId = arguments?.getString("extra_location_id"),
            ticket = arguments?.getParcelable("extra_ticket")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = OslStartSessionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The view may already be off the window here, so the listener is removed from the window's
        // observer as well.
        keyboardLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        // Resets the slide-out flag so that a view created later starts with a slider that is not
        // treated as mid-animation.
        sliderHiding = false
        super.onDestroyView()
        // Cleared after super so that teardown work in the base class can still reach the binding.
        _binding = null
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Attaches the view so that presenter calls on this fragment reach it; onUnBindPresenter
        // detaches it again.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBarLayout.apply {
            setOnBackButtonClickListener {
                presenter.onBackClick()
            }
            setImageClickListener {
                presenter.onImageClick(it)
            }
            setVisibleImageListener {
                presenter.onImageVisible(it)
            }
        }

        // Each adapter is set before presenter.start below, so rate and add-on data pushed by the
        // presenter during start has a list to land in.
        binding.ratesRecyclerView.adapter = ratesAdapter

        // Uses the debounced listener so that fast repeated taps do not open the phone
        // verification screen more than once.
        binding.vehicleAndPaymentMethodView.verifyPhoneView.setOnDebouncedClickListener {
            presenter.onVerifyPhoneClick()
        }

        binding.vehicleAndPaymentMethodView.vehicleContainer.setOnClickListener {
            presenter.onVehicleClick()
        }

        binding.optionalAddOnsRecyclerView.adapter = optionalAddOnsAdapter

        binding.vehicleAndPaymentMethodView.promoCodeTextView.setOnClickListener {
            presenter.onPromoCodeClick()
        }

        binding.infoButton.setOnClickListener {
            presenter.onInfoClick()
        }

        binding.slider.slideCompleteListener = {
            presenter.onSlideComplete()
        }

        // The listener reads binding on every layout pass, so it is removed in onDestroyView.
        keyboardLayoutListener = KeyboardLayoutListener(view, this)
        view.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)

        // Called last, after every listener and adapter is wired, because start can immediately
        // call back into the view methods of this fragment.
        presenter.start()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the presenter so that it can stop or resume its own work
        // together with the page.
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * Besides the presenter's page event, asks the gallery, rates list, vehicle sizes and add-ons
     * to report the items currently on screen; this reads binding, so it needs a live view.
     */
    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()

        binding.appBarLayout.updateVisibleImages()
        ratesAdapter.sendAnalytics()
        binding.vehicleSizeView.updateVisibleItems()
        optionalAddOnsAdapter.sendAnalytics()
    }

    override val pageName: String
        get() = presenter.pageName()

    override fun closeActivity() {
        activity?.finish()
    }

    override fun closeActivityWithResultOk() {
        activity?.run {
            // Sets an empty Intent with RESULT_OK so that the caller sees success without extra
            // data.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun showImageViewer(position: Int, photos: List<String>) {
        // Does nothing when the fragment is detached; note the parameter order is swapped when
        // passed on, photos first and position second.
        context?.let {
            it.showImageViewer(photos, position)
        }
    }

    override fun updateGallery(data: List<String>) {
        binding.appBarLayout.setImages(data)
    }

    /**
     * The seller name is shown both on the card and as the app bar title, and the facility name
     * both on the card and as the app bar description.
     */
    override fun updateLocationDetails(sellerName: String, facilityName: String, address: String) {
        binding.facilityCardView.sellerNameTextView.text = sellerName
        binding.appBarLayout.title = sellerName
        binding.appBarLayout.description = facilityName
        binding.facilityCardView.facilityNameTextView.text = facilityName
        binding.facilityCardView.addressTextView.text = address
    }

    override fun updateNeedToKnowDescription(description: String?) {
        binding.needToKnowDescriptionTextView.text = description
    }

    /**
     * These streams come straight from the adapters and views; the presenter subscribes to them to
     * learn of clicks and of items scrolled into view.
     */
    override fun rateListItemClick(): Observable<ListItem<RateItem>> {
        return ratesAdapter.itemClicks()
    }

    override fun rateListItemVisible(): Observable<ListItem<RateItem>> {
        return ratesAdapter.itemVisible()
    }

    override fun customRateListItemClick(): Observable<Int> {
        return ratesAdapter.customRateItemClicks()
    }

    override fun customRateListItemVisible(): Observable<Int> {
        return ratesAdapter.customRateItemVisible()
    }

    override fun optionalAddOnListItemClick(): Observable<SelectableListItem<AddOnModel>> {
        return optionalAddOnsAdapter.itemClicks()
    }

    override fun optionalAddOnListItemVisible(): Observable<SelectableListItem<AddOnModel>> {
        return optionalAddOnsAdapter.itemVisible()
    }

    /**
     * Unlike the adapter streams, these read binding, so they can only be fetched while the view
     * exists.
     */
    override fun vehicleSizeListItemClick(): Observable<ListItem<AddOnModel>> {
        return binding.vehicleSizeView.itemClick
    }

    override fun vehicleSizeListItemVisible(): Observable<ListItem<AddOnModel>> {
        return binding.vehicleSizeView.itemVisible
    }

    /**
     * Switches to the rate selection state: shows the change-rate hint, info button and
     * pay-as-you-go label, and hides need-to-know, vehicle size and add-on sections.
     */
    override fun showRateSelectList(items: List<RateItem>) {
        val set = ConstraintSet()
        set.clone(binding.constraintLayout)
        set.setVisibility(R.id.youCanChangeThisRateTextView, View.VISIBLE)
        set.setVisibility(R.id.infoButton, View.VISIBLE)
        set.setVisibility(R.id.selectPayAsYouGoTextView, View.VISIBLE)
        set.setVisibility(R.id.needToKnowTextView, View.GONE)
        set.setVisibility(R.id.needToKnowDescriptionTextView, View.GONE)
        set.setVisibility(R.id.vehicleSizeView, View.GONE)
        set.setVisibility(R.id.optionalAddOnsTitle, View.GONE)
        set.setVisibility(R.id.optionalAddOnsRecyclerView, View.GONE)

        // beginDelayedTransition runs before set.applyTo so that it captures the current layout as
        // the start state; with duration 0 the new bounds apply at once without a visible
        // animation.
        ChangeBounds().apply {
            interpolator = TransitionInterpolator()
            duration = 0
            // The rates list children and the facility card are kept out of the transition so that
            // they are not animated by it.
            excludeChildren(binding.ratesRecyclerView, true)
            excludeTarget(binding.facilityCardView.root, true)
            TransitionManager.beginDelayedTransition(binding.constraintLayout, this)
        }

        set.applyTo(binding.constraintLayout)
        // Passes true together with the full list; showRateItemSelected passes false with the
        // single chosen rate.
        ratesAdapter.updateRates(true, items)
    }

    /**
     * Leaves the selection state, then shows vehicle size, add-ons and need-to-know only when
     * their flags are true; for example showVehicleSize false keeps vehicleSizeView GONE.
     */
    override fun showRateItemSelected(
        item: RateItem,
        showVehicleSize: Boolean,
        showOptionalAddOns: Boolean,
        showKnowDescription: Boolean,
    ) {
        val set = ConstraintSet()
        set.clone(binding.constraintLayout)
        set.setVisibility(R.id.youCanChangeThisRateTextView, View.GONE)
        set.setVisibility(R.id.infoButton, View.GONE)
        set.setVisibility(R.id.selectPayAsYouGoTextView, View.GONE)
        set.setVisibility(R.id.vehicleSizeView, if (showVehicleSize) View.VISIBLE else View.GONE)
        set.setVisibility(
            R.id.optionalAddOnsTitle,
            if (showOptionalAddOns) View.VISIBLE else View.GONE
        )
        set.setVisibility(
            R.id.optionalAddOnsRecyclerView,
            if (showOptionalAddOns) View.VISIBLE else View.GONE
        )
        set.setVisibility(
            R.id.needToKnowTextView,
            if (showKnowDescription) View.VISIBLE else View.GONE
        )
        set.setVisibility(
            R.id.needToKnowDescriptionTextView,
            if (showKnowDescription) View.VISIBLE else View.GONE
        )

        // A 150 ms bounds change runs together with an AutoTransition, which also covers the views
        // changing visibility.
        val changeBounds = ChangeBounds().apply {
            interpolator = TransitionInterpolator()
            duration = 150
        }
        val autoTransition = AutoTransition()
        val transition = TransitionSet()
            .addTransition(changeBounds)
            .addTransition(autoTransition)
            .excludeChildren(binding.ratesRecyclerView, true)
            .excludeTarget(binding.facilityCardView.root, true)
        TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)

        set.applyTo(binding.constraintLayout)
        // The list is reduced to the chosen rate, so only that one item stays on screen.
        ratesAdapter.updateRates(false, listOf(item))
    }

    override fun updatePaymentMethod(platformIcon: Int, paymentMethod: PaymentMethodModel?) {
        binding.vehicleAndPaymentMethodView.paymentMethodView.applyMode(platformIcon, paymentMethod)
    }

    override fun updateVehicleSizes(activeSize: AddOnModel?, options: List<AddOnModel>) {
        // The selected option is set before the options list; activeSize may be null.
        binding.vehicleSizeView.setSelectedOption(activeSize)
        binding.vehicleSizeView.setOptions(options)
    }

    override fun updateOptionalAddOns(items: List<AddOnModel>, selectedIds: List<String>) {
        optionalAddOnsAdapter.updateItems(items, selectedIds)
    }

    override fun showRateNotAvailableError() {
        showMessage(getString(R.string.error_sorryRateIsUnavailable))
    }

    override fun showDefaultPaymentError() {
        showMessage(getString(R.string.error_hmmThatDidntWork))
    }

    /**
     * The snackbar is attached to selectRateCoordinatorLayout and styled by applyDefaultStyle
     * before show.
     */
    override fun showMessage(message: String) {
        val snackBar = Snackbar.make(binding.selectRateCoordinatorLayout, message, Snackbar.LENGTH_SHORT)
            .setActionTextColor(Color.WHITE)
        snackBar.applyDefaultStyle().show()
    }

    override fun showSuccessDialog(
        pageUuid: String,
        pageName: String,
        pageType: String,
        properties: HashMap<String, String>,
        isExtend: Boolean,
        onSuccessDelayFinished: () -> Unit,
    ) {
        // isExtend chooses between the extended and started messages, the same split as
        // showExtendUi and showStartUi.
        val successMessage = getString(
            if (isExtend) R.string.msg_yourTimeHasBeenExtended else R.string.msg_yourParkingHasStarted
        )
        val dialog = SuccessDialogFragment.newInstance(
            uuid = pageUuid,
            pageName = pageName,
            pageType = pageType,
            title = successMessage,
            properties = properties,
        )
        // The dialog cannot be cancelled by the user, so the flow continues only through
        // onSuccessDelayFinished.
        dialog.isCancelable = false
        dialog.onSuccessDelayFinished = onSuccessDelayFinished
        dialog.show(parentFragmentManager, "")
    }

    override fun showVehicle(title: String, carNickname: String?) {
        binding.vehicleAndPaymentMethodView.vehicleTitleTextView.text = title
        binding.vehicleAndPaymentMethodView.vehicleSubtitleTextView.text = carNickname
        // The subtitle row is hidden when there is no nickname so that no empty line remains.
        binding.vehicleAndPaymentMethodView.vehicleSubtitleTextView.visibility =
            if (carNickname != null) View.VISIBLE else View.GONE
    }

    override fun showAddVehicle(shouldLogin: Boolean) {
        binding.vehicleAndPaymentMethodView.vehicleTitleTextView.text = getString(R.string.action_addLicensePlate)
        binding.vehicleAndPaymentMethodView.vehicleSubtitleTextView.text =
            getString(R.string.label_tapToAddYourLicensePlateInfo)
        // When shouldLogin is true only the add-plate title is shown; otherwise the tap-to-add
        // hint appears below it.
        binding.vehicleAndPaymentMethodView.vehicleSubtitleTextView.visibility =
            if (shouldLogin) View.GONE else View.VISIBLE
    }

    /**
     * Locks the choices for an extension: payment method not clickable, vehicle tap removed and
     * its title greyed, and sizes not expandable; the colour and click steps are skipped when
     * detached.
     */
    override fun showExtendUi() {
        context?.let {
            val grey = it.getGreyTextColor()
            binding.vehicleAndPaymentMethodView.paymentMethodView.isClickable = false
            binding.vehicleAndPaymentMethodView.vehicleContainer.setOnClickListener(null)
            binding.vehicleAndPaymentMethodView.vehicleTitleTextView.setTextColor(grey)
        }
        binding.vehicleSizeView.setExpandable(false)

        // text is the label before sliding and textCompleted the label shown once the slide
        // completes.
        val slideText = getString(R.string.action_slideToExtendParking)
        binding.slider.text = slideText
        val slideInProgressText =
            getString(R.string.action_extendingParking)
        binding.slider.textCompleted = slideInProgressText
    }

    override fun showStartUi() {
        // Re-enables the payment method row and routes its tap to onStartParkingClick;
        // showExtendUi turns that clickability off.
        binding.vehicleAndPaymentMethodView.paymentMethodView.isClickable = true
        binding.vehicleAndPaymentMethodView.paymentMethodView.setOnClickListener {
            presenter.onStartParkingClick()
        }
        binding.vehicleSizeView.setExpandable(true)
        val slideText = getString(R.string.action_slideToStartParking)
        binding.slider.text = slideText
        val slideInProgressText =
            getString(R.string.action_startingParking)
        binding.slider.textCompleted = slideInProgressText
    }

    override fun launchLoginActivityFromAddPayment() {
        context?.let {
            // 1002 and 1004 open the same login screen; only the request code tells
            // onActivityResult whether to call onLoginResult or onAddVehicleLoginResult.
            startActivityForResult(LoginScreen.createIntent(it, LoginScreen.LoginMode.COMBINED, true), 1002)
        }
    }

    override fun launchLoginActivityFromAddVehicle() {
        context?.let {
            startActivityForResult(LoginScreen.createIntent(it, LoginScreen.LoginMode.COMBINED, true), 1004)
        }
    }

    override fun launchSelectVehicleActivity(sellerId: Long) {
        context?.let {
            // 1005 returns a "selected_vehicle" extra, passed to onVehicleSelected.
            startActivityForResult(MyVehiclesNavigator.createIntent(it, sellerId), 1005)
        }
    }

    override fun launchSelectPaymentActivity(creditCard: PaymentMethodModel?) {
        context?.let {
            // 1003 returns "selected_payment_method", passed to onPaymentMethodSelected; the
            // current card, possibly null, is passed in.
            startActivityForResult(PaymentMethodsRoute.createSelectionIntent(it, true, creditCard), 1003)
        }
    }

    override fun launchVerifyPhoneActivityFromLoginButton(account: AccountModel) {
        context?.let {
            // 1008, 1009 and 1010 all return "result_extra_account"; the request code picks the
            // presenter callback for verify button, login button or add-vehicle origin.
            startActivityForResult(VerifyPhoneIntents.createIntent(it, account, true), 1009)
        }
    }

    override fun launchVerifyPhoneActivityFromVerifyButton(account: AccountModel) {
        context?.let {
            startActivityForResult(VerifyPhoneIntents.createIntent(it, account), 1008)
        }
    }

    override fun launchVerifyPhoneActivityFromAddVehicle(account: AccountModel) {
        context?.let {
            startActivityForResult(VerifyPhoneIntents.createIntent(it, account, true), 1010)
        }
    }

    override fun hidePromoCode() {
        binding.vehicleAndPaymentMethodView.promoCodeTextView.visibility = View.GONE
        binding.vehicleAndPaymentMethodView.promoCodeDivider.visibility = View.GONE
    }

    override fun showValidPromoCode(code: String) {
        binding.vehicleAndPaymentMethodView.promoCodeTextView.visibility = View.VISIBLE
        binding.vehicleAndPaymentMethodView.promoCodeDivider.visibility = View.VISIBLE

        // Joins the localized title and the code with one space, for example title then a space
        // then the code string.
        val text = getString(R.string.label_promoCodeTitle) + " " + code

        binding.vehicleAndPaymentMethodView.promoCodeTextView.text = text
    }

    override fun launchPromoCodeOrValidationActivity(locationId: String) {
        context?.let {
            // 1011 returns "promo_code_result_extra", read with requireStringExtra and passed to
            // onPromoCodeResult.
            startActivityForResult(
                PromoCodeOrValidationActivity.createIntentForLocation(it, locationId),
                1011
            )
        }
    }

    override fun launchActiveTicketActivity(ticket: Ticket, openActiveTab: Boolean) {
        context?.let {
            // Uses plain startActivity, so no result comes back to onActivityResult for this
            // screen.
            val intent = FrictionFreeActivityLauncher.createTicketIntent(it, ticket, openActiveTab)
            startActivity(intent)
        }
    }

    /**
     * Always makes the row visible; the flag only chooses its verified state via setVerified.
     */
    override fun showVerifyPhoneButton(enable: Boolean) {
        binding.vehicleAndPaymentMethodView.verifyPhoneDivider.visibility = View.VISIBLE
        binding.vehicleAndPaymentMethodView.verifyPhoneView.visibility = View.VISIBLE
        binding.vehicleAndPaymentMethodView.verifyPhoneView.setVerified(enable)
    }

    override fun hideVerifyPhoneButton() {
        binding.vehicleAndPaymentMethodView.verifyPhoneDivider.visibility = View.GONE
        binding.vehicleAndPaymentMethodView.verifyPhoneView.visibility = View.GONE
    }

    /**
     * 1006 is for a new session from a preview and 1007 for extending a ticket; both return
     * "quote_result_extra" to onQuoteResult.
     */
    override fun launchCustomEndTimeActivity(ticketPreview: TicketPreview) {
        context?.let { context ->
            startActivityForResult(
                CustomEndTimeActivity.createTicketPreviewIntent(context, ticketPreview),
                1006
            )
        }
    }

    override fun launchExtendCustomEndTimeActivity(ticket: Ticket) {
        context?.let { context ->
            startActivityForResult(
                CustomEndTimeActivity.createTicketIntent(context, ticket),
                1007
            )
        }
    }

    override fun showMoreInfoTooltip(seller: String) {
        // The banner is anchored to the info button, and the message is formatted with the seller
        // name.
        binding.infoButton.showBanner(
            getString(R.string.msg_ratesAreSetBySellerAndMayBeUnique, seller)
        )
    }

    /**
     * The page counts as visible only while the fragment is resumed.
     */
    override fun isPageVisible(): Boolean {
        return isResumed
    }

    override fun showPurchaseSlider() {
        val slider = binding.sliderContainer
        // Runs when the slider is hidden or still sliding out; setting sliderHiding false lets the
        // pending slide-out end without hiding the slider.
        if (slider.visibility != View.VISIBLE || sliderHiding) {
            sliderHiding = false
            slider.visibility = View.VISIBLE
            // Starts transparent and offset downward, then animates to its resting place at full
            // opacity.
            slider.alpha = 0f
            slider.translationY = 500f
            slider.animate().translationY(0f).alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        _binding?.sliderContainer?.visibility = View.VISIBLE
                    }
                })
            // Collapses the app bar so that more content shows above the slider.
            binding.appBarLayout.setExpanded(false)
        }
    }

    override fun hidePurchaseSlider() {
        val slider = binding.sliderContainer
        // Skips when already GONE or already sliding out, so repeated calls do not restart the
        // animation.
        if (slider.visibility != View.GONE && !sliderHiding) {
            sliderHiding = true
            slider.alpha = 1f
            // Moves down by its own height while fading out; visibility changes to GONE only in
            // the end callback.
            slider.animate().translationY(slider.height.toFloat())
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // A slide-in started meanwhile ends the slide-out and keeps the slider.
                        if (sliderHiding) _binding?.sliderContainer?.visibility = View.GONE
                        sliderHiding = false
                    }
                })
        }
    }

    override fun resetPurchaseSlider() {
        binding.slider.resetIfCompleted()
    }

    override fun isPurchaseSliderVisible(): Boolean {
        // Counts VISIBLE only, which is also true during a slide-out until its end callback runs.
        return binding.sliderContainer.visibility == View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled extend, code 1007, is reported; a cancel for any other code is ignored.
        if (resultCode == Activity.RESULT_CANCELED &&
            (requestCode == 1007)
        ) {
            presenter.onExtendCanceled()
        }
        // For every OK code below, data and the named extra are asserted non-null, so an OK result
        // without that extra throws.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1007,
                1006,
                -> {
                    // 1006 and 1007 share one branch because both return a QuoteModel under the
                    // same key.
                    val quote = data!!.getParcelableExtra<QuoteModel>("quote_result_extra")!!
                    presenter.onQuoteResult(quote)
                }
                1002 -> {
                    val account = data!!.getParcelableExtra<AccountModel>("account")!!
                    presenter.onLoginResult(account)
                }
                1003 -> {
                    val paymentMethod = data!!.getParcelableExtra<PaymentMethodModel>(
                        "selected_payment_method"
                    )!!
                    presenter.onPaymentMethodSelected(paymentMethod)
                }
                1004 -> {
                    val account = data!!.getParcelableExtra<AccountModel>("account")!!
                    presenter.onAddVehicleLoginResult(account)
                }
                1005 -> {
                    val vehicle = data!!.getParcelableExtra<VehicleModel>(
                        "selected_vehicle"
                    )!!
                    presenter.onVehicleSelected(vehicle)
                }
                1008 -> {
                    val account = data!!.getParcelableExtra<AccountModel>("result_extra_account")!!
                    presenter.onVerifyPhoneResult(account)
                }
                1009 -> {
                    val account = data!!.getParcelableExtra<AccountModel>("result_extra_account")!!
                    presenter.onLoginVerifyResult(account)
                }
                1010 -> {
                    val account = data!!.getParcelableExtra<AccountModel>("result_extra_account")!!
                    presenter.onAddVehicleVerifyResult(account)
                }
                1011 -> {
                    val promoCode = data!!.requireStringExtra("promo_code_result_extra")
                    presenter.onPromoCodeResult(promoCode)
                }
            }
        }
    }

    // When the soft keyboard is shown, scrolls the content by the height of the visible purchase slider.
    private class KeyboardLayoutListener(
        private val rootView: View,
        private val fragment: OslStartSessionFragment,
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Compares the root height with the visible frame height; for example root 2000 and
         * visible 1200 give 800, which is over 500, so the scroll view moves down by the slider
         * height, or by 0 when the slider is not VISIBLE.
         */
        override fun onGlobalLayout() {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val heightDiff = rootView.rootView.height - (r.bottom - r.top)
            if (heightDiff > 500) {
                val imm = fragment.binding.sliderContainer
                val bottomInset =
                    if (imm.visibility == View.VISIBLE) fragment.binding.sliderContainer.height else 0

                fragment.binding.scrollView.smoothScrollBy(0, bottomInset)
            }
        }
    }
}
