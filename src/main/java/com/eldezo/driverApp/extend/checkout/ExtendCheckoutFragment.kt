/*
 * Runs the checkout screen for extending a booking. It acts as a passive view: it forwards user
 * actions to the presenter, and the presenter calls back into the show/hide/update methods to fill
 * the layout. onInitDagger injects the presenter and initializes it with the booking and preview
 * option that newInstance placed in the arguments. onViewCreated wires the click handlers and
 * starts the presenter. Google Pay, PayPal and the payment method picker run asynchronously and
 * report their outcome through presenter callbacks. Rx subscriptions go into the inherited
 * compositeDisposable.
 */
package com.eldezo.driverApp.extend.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import com.ixlarix.android.sdk.payments.GooglePayNonce
import com.ixlarix.android.sdk.payments.GooglePayPayment
import com.ixlarix.android.sdk.payments.PayPalNonce
import com.ixlarix.android.sdk.payments.PayPalPayment
import com.lorvivik.extend.R
import com.braintreepayments.api.BraintreeFragment
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import unnamed.CardDisplayUtils
import unnamed.DaggerExtendCheckoutComponent
import unnamed.ExtendCheckoutPresenter
import unnamed.ExtendCheckoutView
import unnamed.FragmentExtendCheckoutBinding
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.PopupMenus
import unnamed.ToolbarConfig
import unnamed.clicks

class ExtendCheckoutFragment : BaseFragment(), ExtendCheckoutView {
    override val pageName: String = "ExtendCheckout"
    override val pageType: String = "Checkout"
    private var _binding: FragmentExtendCheckoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every view method below may
     * only run while the view exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var brainTreeFragment: BraintreeFragment

    @Inject
    lateinit var presenter: ExtendCheckoutPresenter

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig().apply {
        size = ToolbarConfig.ToolbarSize.SMALL
        setTitle(getString(R.string.title_confirmYourExtension))
        setBackIconRes(R.drawable.th_back_chevron_dark)
    }

    override fun hideConfirmationLoading() {
        binding.confirmChangesButton.stopLoading()
    }

    override fun hidePromoCode() {
        binding.promoCodeLayout.visibility = View.GONE
    }

    override fun hideUserCredit() {
        binding.userCreditLayout.visibility = View.GONE
    }

    /**
     * The suspending payment request is wrapped in rxSingle, run on the io scheduler and observed
     * on the main thread. Each of the three nonce outcomes maps to exactly one presenter callback.
     * The location argument is not forwarded here.
     */
    override fun launchGooglePayment(currencyCode: String, price: String, location: String) {
        val googlePayPayment = GooglePayPayment.newInstance(this)
        rxSingle { googlePayPayment.requestOneTimePayment(currencyCode, price) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { nonce ->
                    when (nonce) {
                        is GooglePayNonce.Created -> presenter.onNonceReceived(nonce.nonce)
                        is GooglePayNonce.Canceled -> presenter.onNonceCanceled()
                        is GooglePayNonce.Error -> presenter.onNonceError()
                    }
                }.addTo(compositeDisposable)
    }

    /**
     * Same flow as launchGooglePayment, except the PayPal request also receives the location.
     */
    override fun launchPaypalPayment(currencyCode: String, price: String, location: String) {
        val payPalPayment = PayPalPayment.newInstance(this)
        rxSingle { payPalPayment.requestOneTimePayment(currencyCode, price, location) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { nonce ->
                    when (nonce) {
                        is PayPalNonce.Created -> presenter.onNonceReceived(nonce.nonce)
                        is PayPalNonce.Canceled -> presenter.onNonceCanceled()
                        is PayPalNonce.Error -> presenter.onNonceError()
                    }
                }
                .addTo(compositeDisposable)
    }

    override fun launchSelectPaymentMethodActivity(selectedOption: PaymentMethodModel?) {
        // If the fragment has no context (not attached), nothing is launched and the presenter
        // gets no result.
        context?.let { context ->
            val intent = PaymentMethodsRoute.createSelectionIntent(context, false, selectedOption)
            // Request code 140 must match the check in onActivityResult, or the selection is never
            // delivered.
            startActivityForResult(intent, 140)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the picker is handled; a cancelled picker or any other
        // request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 140) {
            // Assumes a RESULT_OK picker result always carries the intent and the
            // "selected_payment_method" extra; if either is missing, the !! operators throw.
            val selectedPaymentMethod = data!!.getParcelableExtra<PaymentMethodModel>("selected_payment_method")
            presenter.onPaymentMethodSelected(selectedPaymentMethod!!)
        }
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentExtendCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerExtendCheckoutComponent.builder()
                .activity(requireActivity())
                .appComponent(mainAppComponent)
                .build()
                .inject(this)

        // The arguments are required: creating the fragment without newInstance, or without these
        // keys, makes the !! throw here.
        val preselectedBooking = arguments?.getParcelable<Booking>("extra_booking")!!
        val extendBookingPreviewOption = arguments?.getParcelable<ExtendPreviewOption>("extra_extend_booking_preview_option")!!
        // The presenter receives its data here, in the injection step, before any view callback
        // can show it.
        presenter.initialize(preselectedBooking, extendBookingPreviewOption)
    }

    override fun onReturnExtendedBookingResult(resultBooking: Booking) {
        activity?.apply {
            // Intent.putExtra returns the same Intent, so this with block yields the intent
            // carrying the extended booking.
            val intent = with(Intent()) {
                putExtra("result_extra_booking", resultBooking)
            }
            // Sets RESULT_OK with the booking, then finishes the activity so the caller receives
            // the extended booking. If there is no activity, nothing happens.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst drops any tap within 500 ms of the last accepted tap. For example, taps at
        // 0, 200 and 600 ms trigger onConfirmChangesClick only at 0 and 600 ms, which avoids
        // duplicate confirmations.
        binding.confirmChangesButton.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { presenter.onConfirmChangesClick() }
                .addTo(compositeDisposable)
        // This listener is not throttled; the presenter can disable it through
        // setPaymentMethodClickable.
        binding.paymentMethodLayout.setOnClickListener { presenter.onPaymentMethodClick() }
        presenter.start()
    }

    override fun setPaymentMethodClickable(isClickable: Boolean) {
        binding.paymentMethodLayout.isClickable = isClickable
    }

    override fun showAmountDue(price: String) {
        binding.amountDueText.text = price
    }

    override fun showAmountPaid(price: String) {
        binding.amountPaidText.text = price
    }

    override fun showConfirmationLoading() {
        binding.confirmChangesButton.startLoading()
    }

    override fun showErrorMessage(message: String) {
        showSnackbarMessage(message)
    }

    override fun showExtendedTime(extendedHours: Int, price: String) {
        binding.extendedTimeText.text = price
        // extendedHours both selects the plural form and fills the format argument. For example, 1
        // picks the singular form with "1" and 3 picks the plural form with "3".
        binding.extendedTimeQuantityText.text = requireContext().resources.getQuantityString(R.plurals.hour_quantity, extendedHours, extendedHours)
    }

    override fun showNetworkError() {
        val errorMessage = getString(R.string.error_networkProblem)
        showSnackbarMessage(errorMessage)
    }

    override fun showPaymentMethod(paymentMethod: PaymentMethodModel) {
        // Without a context nothing is updated, and the payment row keeps its previous content.
        context?.let { context ->
            val icon = with(CardDisplayUtils) { paymentMethod.getPaymentIconRes() }
            val primaryText = with(CardDisplayUtils) { paymentMethod.getPaymentDescription(context) }
            val secondaryText = with(CardDisplayUtils) { paymentMethod.getPaymentSubtitle(context) }
            with (binding) {
                paymentIcon.visibility = View.VISIBLE
                paymentIcon.setImageResource(icon)
                paymentDescriptionText.text = primaryText
                paymentDescriptionText.visibility = View.VISIBLE
                paymentSubtitleText.text = secondaryText
                // The subtitle row is hidden when the text is empty or only whitespace, so
                // single-line payment methods show just the description.
                paymentSubtitleText.visibility = if (secondaryText.isBlank()) View.GONE else View.VISIBLE
            }
        }
    }

    override fun showPromoCode(code: String, discount: String) {
        binding.promoCodeText.text = code
        binding.promoAmountText.text = discount
    }

    override fun showUserCredit(userCredit: String) {
        binding.userCreditText.text = userCredit
    }

    override fun updateLocation(locationName: String, locationAddress: String) {
        binding.locationName.text = locationName
        binding.locationAddress.text = locationAddress
    }

    override fun updateTimes(startTime: String, startDate: String, endTime: String, endDate: String) {
        with(binding) {
            startTimeText.text = startTime
            startDateText.text = startDate
            endTimeText.text = endTime
            endDateText.text = endDate
        }
    }

    /**
     * Anchored to the coordinator from the binding, so it needs a live view. The styled result of
     * PopupMenus.applyStyle is what gets shown.
     */
    private fun showSnackbarMessage(message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        val snackbar = Snackbar.make(binding.coordinator, message, duration)
        PopupMenus.applyStyle(snackbar).show()
    }

    companion object {
        /**
         * The keys written here must match the ones read in onInitDagger, which throws if either
         * value is absent.
         */
        fun newInstance(booking: Booking, extendBookingPreviewOption: ExtendPreviewOption): ExtendCheckoutFragment = ExtendCheckoutFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra_booking", booking)
                putParcelable("extra_extend_booking_preview_option", extendBookingPreviewOption)
            }
        }
    }
}
