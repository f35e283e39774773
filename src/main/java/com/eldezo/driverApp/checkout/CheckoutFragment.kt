/*
 * Runs the checkout screen as a passive view for CheckoutPresenter: every click, checkbox change
 * and list event is forwarded to the presenter, which calls back into the CheckoutView methods
 * here to show or hide sections, fill in prices and open dialogs. The presenter is fed the quotes
 * and optional coordinates from the fragment arguments during injection, then attached, detached
 * and started by the BaseFragment hooks. Sub-screens for times, vehicles, payment methods and
 * log-in are started for a result, and onActivityResult hands each chosen value back to the
 * presenter by request code. Wallet payment nonces are requested through Rx singles tied to
 * compositeDisposable. All view access goes through the binding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.checkout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.payments.GooglePayNonce
import com.ixlarix.android.sdk.payments.GooglePayPayment
import com.ixlarix.android.sdk.payments.PayPalNonce
import com.ixlarix.android.sdk.payments.PayPalPayment
import com.lorvivik.checkout.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.checkout.location.LocationDetailsFragment
import com.eldezo.driverApp.checkout.timepicker.TimePickerActivity
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import unnamed.AddOnModel
import unnamed.AddOnsAdapter
import unnamed.CheckoutBinding
import unnamed.CheckoutPresenter
import unnamed.CheckoutView
import unnamed.Coordinates
import unnamed.DaggerCheckoutComponent
import unnamed.DelayedProgressDialog
import unnamed.EarlyBirdDialog
import unnamed.EventTimesDialog
import unnamed.InstantAppChecker
import unnamed.LoginScreen
import unnamed.MyVehiclesNavigator
import unnamed.ParkingOptionsAdapter
import unnamed.ParkingPassRoute
import unnamed.ParkingRate
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.PricingModel
import unnamed.PromoCodeDialog
import unnamed.PurchaseErrorDialog
import unnamed.QuoteAndPricingModel
import unnamed.QuoteModel
import unnamed.SelectedRatesAdapter
import unnamed.UserAccount
import unnamed.VehicleModel
import unnamed.getSecondaryColor
import unnamed.getTextPrimaryColor
import unnamed.getTextSecondaryColor
import unnamed.loadTypeface
import unnamed.openPrivacyPolicy
import unnamed.requireParcelable
import unnamed.setLeftDrawableResource
import unnamed.setOnDebouncedClickListener
import unnamed.showBanner
import unnamed.PopupMenus
import unnamed.tintCompoundDrawables

class CheckoutFragment : BaseFragment(), CheckoutView {

    /**
     * Checked in two places: it decides whether the payment method row is clickable, and whether
     * the parking pass screen replaces this activity or is started for a result.
     */
    @Inject
    lateinit var isInstantApp: InstantAppChecker

    /**
     * Shows the one rate being bought, because updateSelectedRate always passes it a single-item
     * list.
     */
    @Inject
    lateinit var selectedRatesAdapter: SelectedRatesAdapter

    /**
     * Is given its data in onInitDagger, attached and detached by the bind hooks, and started in
     * onViewCreated.
     */
    @Inject
    lateinit var presenter: CheckoutPresenter

    /**
     * Both adapters are created with the fragment instead of the view, so they outlive
     * onDestroyView and are attached again to the new lists in each onViewCreated.
     */
    private val parkingOptionsAdapter = ParkingOptionsAdapter()
    private val addOnsAdapter = AddOnsAdapter()

    override val pageName: String = "Checkout"
    override val pageType: String = "Checkout"

    private var _binding: CheckoutBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so view calls coming from the
     * presenter are only valid while a view exists.
     */
    private val binding get() = _binding!!

    /**
     * Kept so that any earlier promo code progress dialog can be dismissed before a new one is
     * shown or the promo state changes.
     */
    private var loadingDialog: DelayedProgressDialog? = null
    /**
     * A new AutoTransition is built on each read, which leaves out the title and amount text views
     * whose text and colour change together with the expand or collapse, so they switch directly
     * instead of being animated with the layout.
     */
    private val expandCollapseTransition: Transition
        get() = AutoTransition()
                .excludeTarget(binding.totalSection.parkingOptionTitleTextView, true)
                .excludeTarget(binding.totalSection.parkingOptionRequiredTextView, true)
                .excludeTarget(binding.totalSection.parkingOptionAmountTextView, true)
                .excludeTarget(binding.totalSection.addOnsTitleTextView, true)
                .excludeTarget(binding.totalSection.addOnsAmountTextView, true)

    /**
     * Injection has to finish before the presenter is touched, which is why the arguments are read
     * and passed on only after inject(this).
     */
    override fun onInitDagger() {
        DaggerCheckoutComponent.builder()
                .activity(requireActivity())
                .appComponent(mainAppComponent)
                .build()
                .inject(this)
        val searchQuote = requireArguments().requireParcelable<QuoteModel>(FRAGMENT_PARAM_EXTRA_SEARCH_QUOTE)
        val quote = requireArguments().requireParcelable<QuoteAndPricingModel>(FRAGMENT_PARAM_EXTRA_QUOTE)
        // Read with plain getParcelable, so coordinates can be null; newInstance stores them even
        // when null.
        val coords = requireArguments().getParcelable<Coordinates>(FRAGMENT_PARAM_EXTRA_SEARCH_COORDINATES)
        presenter.initialize(searchQuote, quote, coords)
        // callingActivity is non-null only when the host activity was started for a result, and
        // returnBookingResult relies on that case to send the booking back instead of moving on.
        presenter.isForResult = requireActivity().callingActivity != null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = CheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; the fragment and its adapters stay alive
        // after this.
        _binding = null
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    /**
     * Visibility analytics use the first and last visible positions of each list; the casts assume
     * both lists use a LinearLayoutManager and fail otherwise.
     */
    override fun onSendPageAnalytics() {
        presenter.sendPageAnalytics()
        val parkingRatesLayoutManager = binding.totalSection.parkingOptionsRecyclerView.layoutManager as LinearLayoutManager
        parkingOptionsAdapter.sendItemsVisible(parkingRatesLayoutManager.findFirstVisibleItemPosition(), parkingRatesLayoutManager.findLastVisibleItemPosition())
        binding.totalSection.vehicleSizeView.updateVisibleItems()
        val addOnsLayoutManager = binding.totalSection.addOnsRecyclerView.layoutManager as LinearLayoutManager
        addOnsAdapter.sendItemsVisible(addOnsLayoutManager.findFirstVisibleItemPosition(), addOnsLayoutManager.findLastVisibleItemPosition())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.start()

        binding.toolbar.setOnBackButtonClickListener {
            activity?.onBackPressed()
        }

        binding.checkoutTimeSection.selectedRatesRecyclerView.adapter = selectedRatesAdapter

        // Tapping the selected rate lets the presenter react to the current rate; the subscription
        // is cleared together with compositeDisposable.
        selectedRatesAdapter.itemClick
                .subscribe {
                    presenter.onCurrentRateClick()
                }
                .addTo(compositeDisposable)

        binding.totalSection.feesInfoButton.setOnClickListener {
            presenter.onFeesInfoClick()
        }

        binding.totalSection.promoCodeButton.setOnClickListener {
            presenter.onPromoCodeClick()
        }

        binding.totalSection.parkingOptionsRecyclerView.adapter = parkingOptionsAdapter
        parkingOptionsAdapter.setOnItemClickListener { position, option ->
            presenter.onParkingOptionClick(position, option)
        }
        parkingOptionsAdapter.setOnItemVisibleListener { position, option ->
            presenter.onParkingOptionVisible(position, option)
        }

        // The current state is read from the list's visibility, so the presenter receives true
        // when the options list is open and can decide to collapse it.
        binding.totalSection.parkingOptionHeader.setOnClickListener {
            val expanded = binding.totalSection.parkingOptionsRecyclerView.visibility == View.VISIBLE
            presenter.onParkingOptionHeaderClick(expanded)
        }

        binding.totalSection.vehicleSizeView.parentConstraintLayout = binding.constraintLayout
        binding.totalSection.vehicleSizeView.itemVisible
                .subscribe { visible ->
                    presenter.onVehicleSizeListItemVisible(visible)
                }
                .addTo(compositeDisposable)
        binding.totalSection.vehicleSizeView.itemClick
                .subscribe { item ->
                    presenter.onVehicleSizeListItemClick(item)
                }
                .addTo(compositeDisposable)

        binding.totalSection.addOnsRecyclerView.adapter = addOnsAdapter
        binding.totalSection.addOnsLayout.setOnClickListener {
            // Same pattern as the parking option header: VISIBLE on the add-ons list means it is
            // open.
            val expanded = binding.totalSection.addOnsRecyclerView.visibility == View.VISIBLE
            presenter.onAddOnsHeaderClick(expanded)
        }
        addOnsAdapter.setOnItemClickListener { position, selected, addOn ->
            presenter.onAddOnClick(position, selected, addOn)
        }
        addOnsAdapter.setOnItemVisibleListener { position, selected, addOn ->
            presenter.onAddOnVisible(position, selected, addOn)
        }

        // All three purchase buttons trigger the same purchase with the current memo text; which
        // one the user sees is set by the show*Button methods below.
        binding.googlePayButton.setOnClickListener {
            presenter.onPurchaseClick(binding.totalSection.memoEditText.text.toString())
        }

        binding.purchaseButton.setOnDebouncedClickListener {
            presenter.onPurchaseClick(binding.totalSection.memoEditText.text.toString())
        }

        binding.completeBookingButton.setOnDebouncedClickListener {
            presenter.onPurchaseClick(binding.totalSection.memoEditText.text.toString())
        }

        binding.termsOfUseAndPrivacyPolicyButton.setOnDebouncedClickListener {
            presenter.onTermsAndPrivacyClick()
        }

        // In an instant app the payment method row gets no click listener and is made
        // non-clickable, so the payment method cannot be changed from here.
        if (!isInstantApp.check()) {
            binding.paymentMethodsAndWarningsSection.paymentMethodView.isClickable = true
            binding.paymentMethodsAndWarningsSection.paymentMethodView.setOnClickListener {
                presenter.onPaymentMethodClick()
            }
        } else {
            binding.paymentMethodsAndWarningsSection.paymentMethodView.isClickable = false
        }

        // Keeps the content scrollable above the checkout button section
        binding.checkoutButtonSection.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            binding.constraintLayout.post {
                // Posting defers the padding change until the current layout pass ends; bottom
                // padding equal to the button section's height, for example 200 px, keeps the last
                // 200 px of content reachable above the overlapping buttons.
                binding.constraintLayout.setPadding(binding.constraintLayout.paddingLeft, binding.constraintLayout.paddingTop, binding.constraintLayout.paddingRight, view.height)
            }
        }

        binding.checkoutTimeSection.editTimesButton.setOnDebouncedClickListener {
            presenter.onEditTimesClick()
        }

        binding.licensePlateSection.addLicensePlateLayout.setOnClickListener {
            presenter.onAddLicensePlateClick()
        }

        // Builds the two-line button label once per view creation, before the click listener is
        // set.
        setAddPaymentMethodButtonText()
        binding.addPaymentButton.setOnDebouncedClickListener {
            presenter.onAddPaymentMethodClick()
        }

        binding.marketingOptInCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.onMarketingOptInChanged(isChecked)
        }

        binding.locationSection.locationDetailsButton.setOnClickListener {
            presenter.onLocationClick()
        }

        // Skipped when the fragment has no context; tints the compound drawables of the three
        // notice rows with the secondary text colour.
        context?.also { ctx ->
            val tintColor = ctx.getTextSecondaryColor()
            binding.paymentMethodsAndWarningsSection.cancellationTextView.tintCompoundDrawables(tintColor)
            binding.paymentMethodsAndWarningsSection.oneTimeEntryTextView.tintCompoundDrawables(tintColor)
            binding.paymentMethodsAndWarningsSection.secureCheckoutTextView.tintCompoundDrawables(tintColor)
        }
    }

    /**
     * Joins a title and a message with a line separator and styles each part: with a 10-character
     * title, the title font covers indices 0 to 10 and the message font and 0.75 size start at
     * index 11, skipping the single newline character Android uses as separator.
     */
    private fun setAddPaymentMethodButtonText() {
        val titleText = getString(2131886130) // appR.string.action_addPaymentMethod
        val messageText = getString(2131886488) // appR.string.msg_youMustSignInOrSignUpFirst
        val addPaymentMethodText = titleText + System.lineSeparator() + messageText
        val spannable = SpannableString(addPaymentMethodText)
        // Raw font resource ids
        val titleTypeface = loadTypeface(requireContext(), 2131296258)
        val messageTypeface = loadTypeface(requireContext(), 2131296259)
        spannable.setSpan(TypefaceSpan(titleTypeface), 0, titleText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The +1 relies on the separator being one character long, so that the message spans begin
        // right after it.
        spannable.setSpan(TypefaceSpan(messageTypeface), titleText.length + 1, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(RelativeSizeSpan(.75f), titleText.length + 1, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.addPaymentButton.text = spannable
    }

    /**
     * Nothing happens when the fragment is detached; the chosen times come back in
     * onActivityResult under REQUEST_CODE_SELECT_TIME.
     */
    override fun launchTimePickerActivity(startDateTime: String, endDateTime: String) {
        context?.let { ctx ->
            startActivityForResult(TimePickerActivity.newIntent(ctx, startDateTime, endDateTime), REQUEST_CODE_SELECT_TIME)
        }
    }

    override fun launchSelectVehicleActivity(vehicle: VehicleModel?, isAnonymous: Boolean) {
        // Guest and signed-in selections use separate request codes because they return different
        // extras: a string for a guest vehicle and a parcelable VehicleModel otherwise.
        context?.let { ctx ->
            val requestCode = if (isAnonymous) REQUEST_CODE_SELECT_VEHICLE_ANONYMOUS else REQUEST_CODE_SELECT_VEHICLE
            // -1L is passed when there is no current vehicle.
            startActivityForResult(MyVehiclesNavigator.createIntent(ctx, vehicle?.id ?: -1L, isAnonymous), requestCode)
        }
    }

    override fun launchSelectPaymentMethodActivity(paymentMethod: PaymentMethodModel?) {
        context?.let {
            startActivityForResult(PaymentMethodsRoute.createSelectionIntent(it, false, paymentMethod),
                    REQUEST_CODE_SELECT_PAYMENT_METHOD)
        }
    }

    override fun launchLoginActivity() {
        context?.let { context ->
            startActivityForResult(LoginScreen.createIntent(context, LoginScreen.LoginMode.COMBINED), REQUEST_CODE_LOG_IN)
        }
    }

    /**
     * Any result other than RESULT_OK, including cancel, is ignored; for an OK result each branch
     * requires its extra and throws if it or the data intent is missing. Unknown request codes
     * fall through without action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_TIME -> {
                // Both time extras are required; they are handed back together so the presenter
                // gets a full start and end pair.
                val startTime = data!!.getStringExtra(TimePickerActivity.RESULT_EXTRA_START_TIME)!!
                val endTime = data.getStringExtra(TimePickerActivity.RESULT_EXTRA_END_TIME)!!
                presenter.onTimesSelected(startTime, endTime)
            }
            REQUEST_CODE_SELECT_VEHICLE_ANONYMOUS -> {
                val vehicle = data!!.getStringExtra("selected_guest_vehicle")!!
                presenter.onGuestVehicleSelected(vehicle)
            }
            REQUEST_CODE_SELECT_VEHICLE -> {
                val vehicle = data!!.getParcelableExtra<VehicleModel>("selected_vehicle")!!
                presenter.onVehicleSelected(vehicle)
            }
            REQUEST_CODE_SELECT_PAYMENT_METHOD -> {
                val paymentMethod = data!!.getParcelableExtra<PaymentMethodModel>("selected_payment_method")!!
                presenter.onPaymentMethodSelected(paymentMethod)
            }
            REQUEST_CODE_LOG_IN -> {
                val account = data!!.getParcelableExtra<UserAccount>("account")!!
                presenter.onLoggedIn(account)
            }
        }
    }

    override fun navigateToParkingFacility(quote: QuoteModel, coordinates: Coordinates?) {
        // With exactly one back stack entry a new details fragment is pushed; with more entries
        // the top one is popped synchronously instead of pushing another.
        if (parentFragmentManager.backStackEntryCount == 1) {
            navigateTo(LocationDetailsFragment.newInstance(quote, coordinates))
        } else parentFragmentManager.popBackStackImmediate()
    }

    /**
     * Used when this screen was opened for a result: the booking is returned to the caller under
     * "result_extra_booking" and the activity closes. Nothing happens if the fragment is detached.
     */
    override fun returnBookingResult(booking: Booking) {
        activity?.let {
            val data = Intent()
            data.putExtra("result_extra_booking", booking)

            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    override fun launchParkingPassActivity(booking: Booking) {
        activity?.let {
            val intent = ParkingPassRoute.createIntent(it, booking, true, false)
            // An instant app starts the pass screen and closes this activity; otherwise the pass
            // is started for a result under REQUEST_CODE_LOG_IN, so an OK result from it goes
            // through the log-in branch of onActivityResult.
            if (isInstantApp.check()) {
                startActivity(intent)
                it.finish()
            } else {
                startActivityForResult(intent, REQUEST_CODE_LOG_IN)
            }
        }
    }

    /**
     * This and the next three methods set the same six views, so each call fully replaces the
     * previous button layout; the guest layout is the only one with the add-payment button, the
     * Google Pay button and its divider all visible.
     */
    override fun showGuestCheckoutButtons() {
        binding.googlePayButton.visibility = View.VISIBLE
        binding.googlePayDivider.visibility = View.VISIBLE
        binding.addPaymentLayout.visibility = View.VISIBLE
        binding.purchaseLayout.visibility = View.GONE
        binding.completeBookingButton.visibility = View.GONE
        binding.guestCheckoutView.visibility = View.VISIBLE
    }

    override fun showOnlyCompleteBookingButton() {
        binding.purchaseLayout.visibility = View.GONE
        binding.addPaymentLayout.visibility = View.GONE
        binding.googlePayButton.visibility = View.GONE
        binding.googlePayDivider.visibility = View.GONE
        binding.completeBookingButton.visibility = View.VISIBLE
        binding.guestCheckoutView.visibility = View.GONE
    }

    override fun showOnlyPurchaseButton() {
        binding.purchaseLayout.visibility = View.VISIBLE
        binding.addPaymentLayout.visibility = View.GONE
        binding.googlePayButton.visibility = View.GONE
        binding.googlePayDivider.visibility = View.GONE
        binding.completeBookingButton.visibility = View.GONE
        binding.guestCheckoutView.visibility = View.GONE
    }

    /**
     * The Google Pay button is shown without its divider here, because no other button is shown
     * next to it.
     */
    override fun showOnlyGooglePayButton() {
        binding.googlePayButton.visibility = View.VISIBLE
        binding.googlePayDivider.visibility = View.GONE
        binding.purchaseLayout.visibility = View.GONE
        binding.addPaymentLayout.visibility = View.GONE
        binding.completeBookingButton.visibility = View.GONE
        binding.guestCheckoutView.visibility = View.GONE
    }

    override fun showTimeExtensionMessage() {
        binding.locationSection.timeExtensionMessageTextView.visibility = View.VISIBLE
    }

    override fun hideTimeExtensionMessage() {
        binding.locationSection.timeExtensionMessageTextView.visibility = View.GONE
    }

    /**
     * Shown on the coordinator so the snackbar fits with the coordinated layout; styling is
     * applied before show.
     */
    override fun showMessage(message: String) {
        val snackbar =
                Snackbar.make(
                        binding.coordinator,
                        message,
                        Snackbar.LENGTH_SHORT
                )
        PopupMenus.applyStyle(snackbar).show()
    }

    override fun showTimeUnavailableError() {
        val message = getString(R.string.error_locationUnavailableForSelectedTimes)
        showMessage(message)
    }

    /**
     * Dismisses any earlier dialog first, so at most one promo progress dialog is tracked; the new
     * dialog appears only after a delay.
     */
    override fun showPromoCodeLoading() {
        loadingDialog?.dismiss2()
        context?.let {
            loadingDialog = DelayedProgressDialog(it).apply {
                setMessage(R.string.title_applyingPromoCode)
                showDelayed()
            }
        }
    }

    /**
     * Resets the promo row to its "add" state: title text, secondary colour, bold typeface
     * fallback, and the code and amount hidden.
     */
    override fun showAddPromoCode() {
        loadingDialog?.dismiss2()
        binding.totalSection.promoCodeTitleTextView.text = getString(R.string.title_addPromoCode)
        context?.let {
            binding.totalSection.promoCodeTitleTextView.setTextColor(it.getSecondaryColor())
            binding.totalSection.promoCodeTitleTextView.setTypeface(loadTypeface(it, 2131296257, Typeface.DEFAULT_BOLD))
        }
        binding.totalSection.promoCodeTextView.visibility = View.GONE
        binding.totalSection.promoCodeAmountTextView.visibility = View.GONE
    }

    /**
     * Switches the promo row to its applied state and fills in the code and its amount, after
     * dismissing any loading dialog.
     */
    override fun showPromoCode(promoCode: String, amount: String) {
        loadingDialog?.dismiss2()
        binding.totalSection.promoCodeTitleTextView.text = getString(2131886680)
        context?.let {
            binding.totalSection.promoCodeTitleTextView.setTextColor(it.getTextPrimaryColor())
            binding.totalSection.promoCodeTitleTextView.setTypeface(loadTypeface(it, 2131296258))
        }
        binding.totalSection.promoCodeTextView.visibility = View.VISIBLE
        binding.totalSection.promoCodeTextView.text = promoCode
        binding.totalSection.promoCodeAmountTextView.visibility = View.VISIBLE
        binding.totalSection.promoCodeAmountTextView.text = amount
    }

    /**
     * The entered code goes straight to the presenter, which decides between showPromoCode and
     * showInvalidCouponError.
     */
    override fun showPromoCodeInputDialog() {
        context?.let {
            PromoCodeDialog(it) { promoCode -> presenter.onPromoCodeEntered(promoCode) }.show()
        }
    }

    override fun showInvalidCouponError() {
        val message = getString(2131886316) // appR.string.error_sorryThatCodeIsInvalid
        showMessage(message)
    }

    override fun hidePromoCodeLoading() {
        loadingDialog?.dismiss2()
    }

    /**
     * Reverses showPurchaseButtonLoading: the state value goes back to 0, both spinners stop and
     * the total is shown again; the guest checkout view stays hidden in both methods.
     */
    override fun hidePurchaseButtonLoading() {
        binding.googlePayButton.state = 0
        binding.completeBookingButton.stopLoading()
        binding.purchaseButton.stopLoading()
        binding.totalTitleTextView.visibility = View.VISIBLE
        binding.totalTextView.visibility = View.VISIBLE
        binding.guestCheckoutView.visibility = View.GONE
    }

    /**
     * Hides the total row while the buttons show their loading state, so the spinner is not shown
     * next to a price.
     */
    override fun showPurchaseButtonLoading() {
        binding.googlePayButton.state = 1
        binding.completeBookingButton.startLoading()
        binding.purchaseButton.startLoading()
        binding.totalTitleTextView.visibility = View.GONE
        binding.totalTextView.visibility = View.GONE
        binding.guestCheckoutView.visibility = View.GONE
    }

    /**
     * The same total string goes to the total section and to the button bar.
     */
    override fun showTotal(total: String) {
        binding.totalSection.totalAmountTextView.text = total
        binding.totalTextView.text = total
    }

    /**
     * Each row is shown only when its string is non-null and non-blank; for example fees =
     * "$2.00", goodWill = null and credits = "" shows only the service fee row and its info
     * button.
     */
    override fun showFeesAndCredits(fees: String?, goodWill: String?, credits: String?) {
        binding.totalSection.feesAndCreditsLayout.visibility = View.VISIBLE

        fees.isNullOrBlank().let {
            binding.totalSection.serviceFeeTitleTextView.isVisible = !it
            binding.totalSection.feesInfoButton.isVisible = !it
            binding.totalSection.serviceFeeAmountTextView.isVisible = !it
            binding.totalSection.serviceFeeAmountTextView.text = fees
        }
        goodWill.isNullOrBlank().let {
            binding.totalSection.goodwillCreditTitleTextView.isVisible = !it
            binding.totalSection.goodwillFeeAmountTextView.isVisible = !it
            binding.totalSection.goodwillFeeAmountTextView.text = goodWill
        }
        credits.isNullOrBlank().let {
            binding.totalSection.creditsTitleTextView.isVisible = !it
            binding.totalSection.creditsAmountTextView.isVisible = !it
            binding.totalSection.creditsAmountTextView.text = credits
        }
    }

    override fun hideFeesAndCredits() {
        binding.totalSection.feesAndCreditsLayout.visibility = View.GONE
    }

    /**
     * Picks one of two left drawables from the cancellable flag and shows the presenter's message
     * text.
     */
    override fun showCancellable(isCancellable: Boolean, message: String) {
        @DrawableRes
        val drawableRes = if (isCancellable) 2131230927 else 2131230982
        binding.paymentMethodsAndWarningsSection.cancellationTextView.setLeftDrawableResource(drawableRes)
        binding.paymentMethodsAndWarningsSection.cancellationTextView.text = message
    }

    override fun showWarning(visible: Boolean) {
        binding.paymentMethodsAndWarningsSection.oneTimeEntryTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun hideParkingOption() {
        binding.totalSection.parkingOptionLayout.visibility = View.GONE
    }

    /**
     * Title text and colour are reset every time, but the constraints change only when the list is
     * GONE, so a second call on an open section does nothing to the layout.
     */
    override fun showParkingOptionExpanded(withTransition: Boolean) {
        binding.totalSection.parkingOptionLayout.visibility = View.VISIBLE
        requireContext().let { ctx ->
            val primaryTextColor = ctx.getTextPrimaryColor()
            binding.totalSection.parkingOptionTitleTextView.text = getString(R.string.title_parkingOption) // back to title
            binding.totalSection.parkingOptionTitleTextView.setTextColor(primaryTextColor)
        }

        if (binding.totalSection.parkingOptionsRecyclerView.visibility == View.GONE) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.totalSection.parkingOptionLayout)
            constraintSet.setVisibility(binding.totalSection.parkingOptionsRecyclerView.id, View.VISIBLE)
            constraintSet.setVisibility(binding.totalSection.parkingOptionRequiredTextView.id, View.VISIBLE)
            constraintSet.setVisibility(binding.totalSection.parkingOptionAmountTextView.id, View.GONE)
            // beginDelayedTransition has to be called before applyTo so the transition can record
            // the old layout; without a transition the change happens at once.
            if (withTransition) {
                TransitionManager.beginDelayedTransition(binding.constraintLayout, expandCollapseTransition)
            }
            constraintSet.applyTo(binding.totalSection.parkingOptionLayout)
        }
    }

    /**
     * Shows the chosen option name in the title and its price on the right; the constraint change
     * runs only when the list is open, and it always animates.
     */
    override fun showParkingOptionCollapsed(name: String, price: String) {
        binding.totalSection.parkingOptionLayout.visibility = View.VISIBLE
        requireContext().let { ctx ->
            val textSecondaryColor = ctx.getSecondaryColor()
            binding.totalSection.parkingOptionTitleTextView.text = name
            binding.totalSection.parkingOptionTitleTextView.setTextColor(textSecondaryColor)
            binding.totalSection.parkingOptionAmountTextView.text = price
        }

        if (binding.totalSection.parkingOptionsRecyclerView.visibility == View.VISIBLE) {
            ConstraintSet().also { constraintSet ->
                constraintSet.clone(binding.totalSection.parkingOptionLayout)
                constraintSet.setVisibility(binding.totalSection.parkingOptionsRecyclerView.id, View.GONE)
                constraintSet.setVisibility(binding.totalSection.parkingOptionAmountTextView.id, View.VISIBLE)
                constraintSet.setVisibility(binding.totalSection.parkingOptionRequiredTextView.id, View.GONE)
                TransitionManager.beginDelayedTransition(binding.constraintLayout, expandCollapseTransition)
                constraintSet.applyTo(binding.totalSection.parkingOptionLayout)
            }
        }
    }

    /**
     * The arrow turns to 180 degrees on every call, even when the list is already open; the
     * constraint change itself runs only when the list is GONE.
     */
    override fun showAddOnsExpanded(withTransition: Boolean) {
        binding.totalSection.addOnsLayout.visibility = View.VISIBLE
        requireContext().also {
            val primaryColor = it.getTextPrimaryColor()
            binding.totalSection.addOnsTitleTextView.text = getString(R.string.title_upgrades)
            binding.totalSection.addOnsTitleTextView.setTextColor(primaryColor)
        }
        binding.totalSection.addOnsArrow.animate().rotation(180f).start()

        if (binding.totalSection.addOnsRecyclerView.visibility == View.GONE) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.totalSection.addOnsLayout)
            constraintSet.setVisibility(binding.totalSection.addOnsRecyclerView.id, View.VISIBLE)
            constraintSet.setVisibility(binding.totalSection.addOnsAmountTextView.id, View.GONE)
            constraintSet.setVisibility(binding.totalSection.addOnsArrow.id, View.VISIBLE)
            if (withTransition) {
                TransitionManager.beginDelayedTransition(binding.constraintLayout, expandCollapseTransition)
            }
            constraintSet.applyTo(binding.totalSection.addOnsLayout)
        }
    }

    /**
     * With zero add-ons applied, the title goes back to the plain upgrades title with an empty
     * amount and the arrow is visible; otherwise the arrow is hidden.
     */
    override fun showAddOnsCollapsed(withTransition: Boolean, addOnsApplied: Int, addOnsText: String?) {
        binding.totalSection.addOnsLayout.visibility = View.VISIBLE
        binding.totalSection.addOnsArrow.visibility = if (addOnsApplied == 0) View.VISIBLE else View.GONE
        if (addOnsApplied == 0) {
            requireContext().also {
                val primaryColor = it.getTextPrimaryColor()
                binding.totalSection.addOnsTitleTextView.text = getString(R.string.title_upgrades) // back to title
                binding.totalSection.addOnsTitleTextView.setTextColor(primaryColor)
            }
            binding.totalSection.addOnsAmountTextView.text = ""
        } else {
            requireContext().also {
                val secondaryColor = it.getSecondaryColor()
                // For 2 applied add-ons the title becomes the upgrades title followed by " (2)",
                // shown in the secondary colour next to addOnsText.
                val addOns = getString(R.string.title_upgrades) + " ($addOnsApplied)"
                binding.totalSection.addOnsTitleTextView.text = addOns
                binding.totalSection.addOnsTitleTextView.setTextColor(secondaryColor)
                binding.totalSection.addOnsAmountTextView.text = addOnsText
            }
        }
        binding.totalSection.addOnsArrow.animate().rotation(0f).start()
                // Only an open list is collapsed; the amount view is shown again so the summary
                // text set above becomes visible.
                if (binding.totalSection.addOnsRecyclerView.visibility == View.VISIBLE) {
                    ConstraintSet().also { c ->
                        c.clone(binding.totalSection.addOnsLayout)
                        c.setVisibility(binding.totalSection.addOnsRecyclerView.id, View.GONE)
                        c.setVisibility(binding.totalSection.addOnsAmountTextView.id, View.VISIBLE)

                        if (withTransition) {
                            TransitionManager.beginDelayedTransition(binding.constraintLayout, expandCollapseTransition)
                        }
                        c.applyTo(binding.totalSection.addOnsLayout)
                    }

            }
    }

    /**
     * The arrow is hidden as well, because showAddOnsCollapsed can leave it visible.
     */
    override fun hideAddOns() {
        binding.totalSection.addOnsLayout.visibility = View.GONE
        binding.totalSection.addOnsArrow.visibility = View.GONE
    }

    /**
     * Shows the payment method row and its title and passes the chosen method to the view.
     */
    override fun showPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        binding.paymentMethodsAndWarningsSection.paymentMethodView.visibility = View.VISIBLE
        binding.paymentMethodsAndWarningsSection.paymentMethodTitleTextView.visibility = View.VISIBLE
        binding.paymentMethodsAndWarningsSection.paymentMethodView.applyMode(
                2,
                paymentMethod
        )
    }

    override fun hidePaymentSelected() {
        binding.paymentMethodsAndWarningsSection.paymentMethodView.visibility = View.GONE
        binding.paymentMethodsAndWarningsSection.paymentMethodTitleTextView.visibility = View.GONE
    }

    override fun showKeysMayBeHeldMessage() {
        binding.locationSection.keysMayBeHeldTextView.visibility = View.VISIBLE
    }

    override fun hideKeysMayBeHeldMessage() {
        binding.locationSection.keysMayBeHeldTextView.visibility = View.GONE
    }

    /**
     * Confirming the dialog opens the time picker with the presenter's suggested start and end
     * times.
     */
    override fun showChangeTimesForEventDialog(sellerName: String, startDateTime: String, endDateTime: String) {
        context?.let {
            EventTimesDialog(it, sellerName)
                    .onConfirm { launchTimePickerActivity(startDateTime, endDateTime) }
                    .show()
        }
    }

    /**
     * This and the next two methods show different explanations on the same fees info button; the
     * presenter decides which one fits the booking.
     */
    override fun showEventFeesTooltip() {
        binding.totalSection.feesInfoButton.showBanner(getString(R.string.msg_thisHelpsUsPartnerWithOperatorsToOfferReveredParkingForBusyEventsWhereParkingOftenSellsOut))
    }

    override fun showTransientFeesTooltip() {
        binding.totalSection.feesInfoButton.showBanner(getString(R.string.msg_thisHelpsUsRunOurBusinessButWellWaveItIfOurPriceAndTheFacilitysStandardPriceAreTheSame))
    }

    override fun showTransientEventFeesTooltip() {
        binding.totalSection.feesInfoButton.showBanner(getString(R.string.msg_thisHelpsRunOurBusinessAndOfferExceptionalCustomerSupport))
    }

    override fun showEventMessage(event: String, time: String) {
        binding.eventMessageTextView.visibility = View.VISIBLE
        // Through context?.getString the text becomes null when the fragment has no context.
        binding.eventMessageTextView.text = context?.getString(R.string.msg_eventAtTime, event, time)
    }

    override fun hideEventMessage() {
        binding.eventMessageTextView.visibility = View.GONE
    }

    override fun updateToolbarImage(url: String) {
        binding.toolbar.setImage(url)
    }

    override fun openPrivacyAndTerms() {
        context?.let {
            it.openPrivacyPolicy()
        }
    }

    override fun updateLocationDetails(address: String, name: String) {
        binding.locationSection.addressTextView.text = address
        binding.locationSection.nameTextView.text = name
    }

    override fun showWalkingDuration(minutes: Int) {
        binding.locationSection.walkingDurationTextView.visibility = View.VISIBLE
        // The minutes are passed as a string format argument.
        binding.locationSection.walkingDurationTextView.text = getString(2131886423, minutes.toString())
    }

    override fun hideWalkingDuration() {
        binding.locationSection.walkingDurationTextView.visibility = View.GONE
    }

    /**
     * Does nothing if the section is already visible. When animated it starts transparent and 500
     * px lower, then slides up and fades in after 400 ms; setListener(null) clears any listener
     * left by hideCheckoutButtonSection, which would otherwise set the section to GONE when this
     * animation ends.
     */
    override fun showCheckoutButtonSection(animate: Boolean) {
        if (binding.checkoutButtonSection.visibility != View.VISIBLE) {
            binding.checkoutButtonSection.visibility = View.VISIBLE
            binding.checkoutButtonSection.alpha = if (animate) 0f else 1f
            binding.checkoutButtonSection.translationY = if (animate) 500f else 0f
            if (animate) {
                binding.checkoutButtonSection.animate().translationY(0f).alpha(1.0f).setStartDelay(400).setListener(null)
            }
        }
    }

    /**
     * Does nothing if the section is already GONE. Without animation it goes GONE at once; with
     * animation it stays visible while it slides down by its own height and fades, and only the
     * end listener sets it to GONE.
     */
    override fun hideCheckoutButtonSection(animate: Boolean) {
        if (binding.checkoutButtonSection.visibility != View.GONE) {
            if (!animate) binding.checkoutButtonSection.visibility = View.GONE
            binding.checkoutButtonSection.alpha = if (animate) 1f else 0f
            if (animate) {
                binding.checkoutButtonSection.animate().translationY(binding.checkoutButtonSection.height.toFloat())
                        .alpha(0.0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.checkoutButtonSection.visibility = View.GONE
                            }
                        })
            }
        }
    }

    override fun hideVehicleSize() {
        binding.totalSection.vehicleSizeView.visibility = View.GONE
    }

    /**
     * A null or blank plate shows the add prompt with its icon and chevron; otherwise the prompt
     * is hidden and the plate text is shown under its title.
     */
    override fun showAddLicensePlate(licensePlate: String?) {
        binding.licensePlateSection.root.visibility = View.VISIBLE
        if (licensePlate.isNullOrBlank()) {
            binding.licensePlateSection.addLicensePlateTitle.visibility = View.VISIBLE
            binding.licensePlateSection.addLicensePlateMessage.visibility = View.VISIBLE
            binding.licensePlateSection.addLicensePlateIcon.visibility = View.VISIBLE
            binding.licensePlateSection.addLicensePlateChevron.visibility = View.VISIBLE
            binding.licensePlateSection.licensePlateTitle.visibility = View.GONE
            binding.licensePlateSection.licensePlateTextView.visibility = View.GONE
        } else {
            binding.licensePlateSection.addLicensePlateTitle.visibility = View.GONE
            binding.licensePlateSection.addLicensePlateMessage.visibility = View.GONE
            binding.licensePlateSection.addLicensePlateIcon.visibility = View.GONE
            binding.licensePlateSection.addLicensePlateChevron.visibility = View.GONE
            binding.licensePlateSection.licensePlateTitle.visibility = View.VISIBLE
            binding.licensePlateSection.licensePlateTextView.visibility = View.VISIBLE
            binding.licensePlateSection.licensePlateTextView.text = licensePlate
        }
    }

    override fun hideAddLicensePlate() {
        binding.licensePlateSection.root.visibility = View.GONE
    }

    /**
     * The title and message resources are optional and applied only when non-null; the dialog is
     * built with the fragment's uuid.
     */
    override fun showPurchaseErrorDialog(customTitle: Int?, customMessage: Int?, showHelpCenterButton: Boolean) {
        context?.let {
            PurchaseErrorDialog(it, uuid).apply {
                setShowHelpCenterButton(showHelpCenterButton)
                customTitle?.let { setCustomTitle(it) }
                customMessage?.let { setCustomMessage(it) }
            }.show()
        }
    }

    /**
     * This method and hideNonRequiredFields toggle the same eight views: promo code, total row,
     * payment and warnings section and the three optional views.
     */
    override fun showNonRequiredFields(showLicensePlate: Boolean, showVehicleSize: Boolean) {
        binding.totalSection.promoCodeButton.visibility = View.VISIBLE
        binding.totalSection.totalDivider.visibility = View.VISIBLE
        binding.totalSection.totalLabelTextView.visibility = View.VISIBLE
        binding.totalSection.totalAmountTextView.visibility = View.VISIBLE
        binding.paymentMethodsAndWarningsSection.root.visibility = View.VISIBLE
        binding.firstOptionalView.visibility = View.VISIBLE
        binding.thirdOptionalView.visibility = View.VISIBLE
        binding.secondOptionalView.visibility = View.VISIBLE
    }

    override fun hideNonRequiredFields(hideLicensePlate: Boolean, hideVehicleSize: Boolean) {
        binding.totalSection.promoCodeButton.visibility = View.GONE
        binding.totalSection.totalDivider.visibility = View.GONE
        binding.totalSection.totalLabelTextView.visibility = View.GONE
        binding.totalSection.totalAmountTextView.visibility = View.GONE
        binding.paymentMethodsAndWarningsSection.root.visibility = View.GONE
        binding.firstOptionalView.visibility = View.GONE
        binding.thirdOptionalView.visibility = View.GONE
        binding.secondOptionalView.visibility = View.GONE
    }

    override fun showMarketingOptInCheckBox() {
        binding.marketingOptInCheckBox.visibility = View.VISIBLE
    }

    override fun hideMarketingOptInCheckBox() {
        binding.marketingOptInCheckBox.visibility = View.GONE
    }

    override fun showMemo() {
        binding.totalSection.memoDivider.visibility = View.VISIBLE
        binding.totalSection.memoTitleTextView.visibility = View.VISIBLE
        binding.totalSection.memoEditText.visibility = View.VISIBLE
    }

    override fun hideMemo() {
        binding.totalSection.memoDivider.visibility = View.GONE
        binding.totalSection.memoTitleTextView.visibility = View.GONE
        binding.totalSection.memoEditText.visibility = View.GONE
    }

    /**
     * rxSingle wraps the suspending payment request, which is subscribed on the io scheduler and
     * delivered on the main thread; adding it to compositeDisposable disposes it with the other
     * subscriptions. Each of the three outcomes maps to one presenter call.
     */
    override fun requestGooglePayNonce(currencyCode: String, price: String, location: String) {
        GooglePayPayment.newInstance(this).let {
            rxSingle { it.requestOneTimePayment(currencyCode, price) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { nonce ->
                        when (nonce) {
                            is GooglePayNonce.Created -> presenter.onNonceReceived(nonce.nonce, nonce.email)
                            is GooglePayNonce.Canceled -> presenter.onNonceCanceled()
                            is GooglePayNonce.Error -> presenter.onNonceError()
                        }
                    }
                    .addTo(compositeDisposable)
        }
    }

    /**
     * Same flow as the Google Pay request, but the location is passed on to the request and no
     * email comes back, so the presenter gets null for it.
     */
    override fun requestPayPalNonce(currencyCode: String, price: String, location: String) {
        PayPalPayment.newInstance(this).let {
            rxSingle { it.requestOneTimePayment(currencyCode, price, location) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { nonce ->
                        when (nonce) {
                            is PayPalNonce.Created -> presenter.onNonceReceived(nonce.nonce, null)
                            is PayPalNonce.Canceled -> presenter.onNonceCanceled()
                            is PayPalNonce.Error -> presenter.onNonceError()
                        }
                    }
                    .addTo(compositeDisposable)
        }
    }

    /**
     * The selected id tells the adapter which rate to mark among the new data.
     */
    override fun updateParkingOptionData(selectedId: String, data: List<ParkingRate>) {
        parkingOptionsAdapter.setData(selectedId, data)
    }

    /**
     * The selection is set before the list of options.
     */
    override fun updateVehicleSizeData(selected: AddOnModel?, data: List<AddOnModel>) {
        binding.totalSection.vehicleSizeView.setSelectedOption(selected)
        binding.totalSection.vehicleSizeView.setOptions(data)
    }

    override fun updateAddOnsData(selectedOptions: List<AddOnModel>, data: List<AddOnModel>) {
        addOnsAdapter.setData(selectedOptions, data)
    }

    /**
     * Only the first purchase option's id is used as the selected id, so the quote must have at
     * least one purchase option or first() throws.
     */
    override fun updateSelectedRate(quoteAndPricing: QuoteAndPricingModel) {
        selectedRatesAdapter.setData(quoteAndPricing.quote.purchaseOptions.first().id, listOf(quoteAndPricing))
    }

    /**
     * The presenter's confirm and cancel handlers are passed in as method references, so the
     * dialog reports the choice straight to the presenter.
     */
    override fun showEarlyBirdDialog(pricing: PricingModel) {
        context?.let {
            EarlyBirdDialog(it,
                    pricing,
                    presenter::onEarlyBirdDialogConfirmed,
                    presenter::onEarlyBirdDialogCanceled)
                    .show()
        }
    }

    /**
     * The request codes must stay distinct because onActivityResult routes results by them alone.
     */
    companion object {
        private const val REQUEST_CODE_LOG_IN = 1003
        private const val REQUEST_CODE_SELECT_PAYMENT_METHOD = 1002
        private const val REQUEST_CODE_SELECT_VEHICLE_ANONYMOUS = 1005
        private const val REQUEST_CODE_SELECT_VEHICLE = 1004
        private const val REQUEST_CODE_SELECT_TIME = 1006

        private const val FRAGMENT_PARAM_EXTRA_QUOTE = "extra_quote"
        private const val FRAGMENT_PARAM_EXTRA_SEARCH_QUOTE = "extra_search_quote"
        private const val FRAGMENT_PARAM_EXTRA_SEARCH_COORDINATES = "extra_search_coordinates"

        /**
         * Only selectedQuote is required; the search quote falls back to the selected quote's own
         * quote, so onInitDagger always finds one, while coordinates may stay null.
         */
        fun newInstance(
                searchQuote: QuoteModel? = null,
                selectedQuote: QuoteAndPricingModel,
                coordinates: Coordinates? = null
        ): CheckoutFragment {
            val fragment = CheckoutFragment()
            val args = Bundle()
            args.putParcelable(FRAGMENT_PARAM_EXTRA_QUOTE, selectedQuote)
            args.putParcelable(FRAGMENT_PARAM_EXTRA_SEARCH_QUOTE, searchQuote ?: selectedQuote.quote)
            args.putParcelable(FRAGMENT_PARAM_EXTRA_SEARCH_COORDINATES, coordinates)
            fragment.arguments = args
            return fragment
        }
    }
}
