/*
 * Shows a BLE-based active parking session screen. Click handlers forward user actions to the
 * injected presenter, and the presenter drives the screen back through the BleActiveSessionView
 * methods implemented here. The code needs onInitDagger to run before onViewCreated, because it
 * injects the presenter, reads the ticket, builds the BLE manager and calls presenter.initialize,
 * all before presenter.start. Permission and activity results come back through request codes
 * 1000, 1001 and 1003 and are routed to the presenter. The exit gate is opened by wrapping the BLE
 * manager's suspend call in an Rx Single.
 */
package com.eldezo.driverApp.frictionfree.ble.activesession

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment

import driverapp.eldezo.com.core.util.BarcodeType

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

import unnamed.BleActiveSessionBinding
import unnamed.BleActiveSessionPresenter
import unnamed.BleActiveSessionView
import unnamed.ComponentProvider
import unnamed.ContactSupportDialog
import unnamed.EstimateTotalIntentFactory
import unnamed.LocationPermissionDialog
import unnamed.OnDemandBleManager
import unnamed.OnDemandGateResponse
import unnamed.OnDemandLocationFactory
import unnamed.OpenGateErrorDialog
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.PermissionRequester
import unnamed.PricingListItemModel
import unnamed.RestartBluetoothDialog
import unnamed.ScanCodeIntentFactory
import unnamed.TurnOnPromptDialog
import unnamed.ValidationStepModel
import unnamed.ValidationStepsAdapter

/**
 * Implements the presenter's view contract. It holds no session state of its own beyond the view
 * binding, the validation steps adapter and the BLE manager.
 */
class BleActiveSessionFragment :
    BaseFragment(),
    BleActiveSessionView {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: BleActiveSessionBinding? = null
    private val binding get() = _binding!!
    override val pageType: String = "FrictionFreeFlow"
    override val pageName: String
        get() = "ActiveSession"
    private val validationStepsAdapter = ValidationStepsAdapter()

    /**
     * Stays null until onInitDagger assigns it; openExitGate requires it to be set by the time the
     * Single is subscribed.
     */
    private var onDemandBleManager: OnDemandBleManager? = null

    @Inject
    lateinit var presenter: BleActiveSessionPresenter

    companion object {
        internal const val EXTRA_TICKET = "extra_ticket"

        /**
         * Stores the ticket under EXTRA_TICKET; onInitDagger throws if that argument is missing,
         * so the fragment must be created with it.
         */
        fun newInstance(ticket: Ticket) = BleActiveSessionFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_TICKET, ticket)
            }
        }
    }

    /**
     * Every listener only forwards to the presenter; the fragment makes no decisions in these
     * handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appBarLayout.setOnBackButtonClickListener {
            presenter.onBackClick()
        }

        binding.pricingSummary.setVisibleItemsListener { _, pricingListItem ->
            presenter.onPricingItemSelected(pricingListItem)
        }

        binding.pricingSummary.setViewDetailsButtonClickListener {
            presenter.onViewDetailsClick()
        }

        binding.pricingSummary.setHideDetailsButtonClickListener {
            presenter.onHideDetailsClick()
        }

        binding.enableBluetoothBanner.setOnClickListener {
            presenter.onEnableBluetoothClick()
        }

        binding.enableLocationBanner.setOnClickListener {
            presenter.onEnableLocationClick()
        }

        binding.paymentMethodView.setOnClickListener {
            presenter.onPaymentMethodClick()
        }

        binding.timerLayout.endParkingButton.setOnClickListener {
            presenter.onEndParkingClick()
        }

        // A property holding a lambda rather than a setter call; it fires when the slide gesture
        // completes.
        binding.slider.slideCompleteListener = {
            presenter.onSlideComplete()
        }

        binding.validationStepsRecyclerView.adapter = validationStepsAdapter

        binding.contactSupportButton.setOnClickListener { presenter.onContactSupportClick() }

        binding.flashScanView.button.setOnClickListener {
            presenter.onFlashScanClick()
        }

        // Called last, so all listeners and the adapter are in place before the presenter starts
        // pushing state to the view.
        presenter.start()
    }

    /**
     * Injection must come first, because presenter is lateinit and is used at the end of this
     * method.
     */
    override fun onInitDagger() {
        ComponentProvider.builder()
            .fragment(this)
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // A missing ticket argument fails fast with IllegalArgumentException rather than leaving
        // the screen half set up.
        val ticket =
            arguments?.getParcelable<Ticket>(EXTRA_TICKET) ?: throw IllegalArgumentException(
                "Required value was null."
            )

        // Likewise throws if the ticket's location carries no onDemandIntegrations, since the BLE
        // manager cannot be built without them.
        val onDemandIntegrations =
            ticket.getLocation().onDemandIntegrations ?: throw IllegalArgumentException(
                "Required value was null."
            )

        onDemandBleManager = OnDemandLocationFactory.create(requireActivity(), onDemandIntegrations)

        // Initialized only after onDemandBleManager exists, so anything the presenter triggers
        // from here can reach openExitGate.
        presenter.initialize(ticket = ticket)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false; the container only supplies layout params, and the fragment
        // framework adds the root view itself.
        _binding = BleActiveSessionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        presenter.sendPageAnalytics()
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference keeps the destroyed view hierarchy from being retained by the
        // fragment.
        _binding = null
    }

    override fun areDetailsExpanded(): Boolean {
        return binding.pricingSummary.isDetailsShown()
    }

    /**
     * When detached (activity is null) nothing happens. Only a completed session sets RESULT_OK
     * with the completed_parking flag; otherwise the activity finishes without a result being set
     * here.
     */
    override fun closeActivity(completed: Boolean) {
        activity?.run {
            if (completed) {
                val result = Intent().apply {
                    putExtra("completed_parking", true)
                }

                setResult(Activity.RESULT_OK, result)
            }

            finish()
        }
    }

    override fun hideDisclaimers() {
        binding.disclaimerTitleTextView.visibility = View.GONE
        binding.disclaimerTextView.visibility = View.GONE
        binding.disclaimerDivider.visibility = View.GONE
    }

    override fun hideFlashScanQrCodeMessage() {
        binding.flashScanView.root.visibility = View.GONE
    }

    override fun hideGateNotOpeningMessage() {
        binding.gateNotOpeningView.visibility = View.GONE
        binding.gateNotOpeningDivider.visibility = View.GONE
    }

    override fun hideValidationSteps() {
        binding.validationDivider.visibility = View.GONE
        binding.validationStepsTitleTextView.visibility = View.GONE
        binding.validationStepsRecyclerView.visibility = View.GONE
    }

    override fun isDetailsButtonVisible(): Boolean {
        return binding.pricingSummary.isDetailsButtonVisible()
    }

    /**
     * If the context is null, the let yields null, which never equals PERMISSION_GRANTED, so the
     * method returns false.
     */
    override fun isLocationPermissionEnabled(): Boolean {
        return context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } == PackageManager.PERMISSION_GRANTED
    }

    override fun launchEstimateTotalActivity(location: Location, start: String) {
        context?.let { context ->
            EstimateTotalIntentFactory.createIntent(
                context = context,
                location = location,
                startTime = start
            ).also { intent ->
                startActivity(intent)
            }
        }
    }

    override fun launchScanCodeViewerActivity(
        format: BarcodeType,
        data: String,
        locationId: String
    ) {
        context?.let { context ->
            ScanCodeIntentFactory.newOnDemandScanCodeIntent(
                context = context,
                format = format,
                data = data,
                locationId = locationId
            ).also { intent ->
                startActivity(intent)
            }
        }
    }

    /**
     * Restricted to credit cards; the selected model comes back through onActivityResult under
     * request code 1003.
     */
    override fun launchSelectPaymentMethodActivity(paymentMethod: PaymentMethodModel?) {
        context?.let { context ->
            PaymentMethodsRoute.createSelectionIntent(
                context = context,
                creditCardsOnly = true,
                paymentMethodModel = paymentMethod
            ).also { intent ->
                // 1003: payment method selection
                startActivityForResult(intent, 1003)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The branch is chosen on resultCode first. Code 1003 is handled only on RESULT_OK, and
        // code 1001 is checked only when the result is anything else.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // 1003: payment method selection
                if (requestCode == 1003) {
                    // Both non-null assertions throw if a RESULT_OK for 1003 arrives without data
                    // or without the selected_payment_method extra.
                    val paymentMethod = data!!.getParcelableExtra<PaymentMethodModel>(
                        "selected_payment_method"
                    )!!
                    presenter.onPaymentMethodSelected(paymentMethod)
                }
            }

            else -> {
                // 1001: returning from the app settings screen
                if (requestCode == 1001) {
                    // Returning from settings carries no grant result, so the permission is
                    // checked again and the presenter is told only if it is now granted.
                    if (isLocationPermissionEnabled()) {
                        presenter.onPermissionGranted()
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The request code is not examined here; only the first permission and its grant result
        // decide the outcome.
        when {
            grantResults.isEmpty() -> {
                // No result to handle.
            }

            else -> {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the only route left is the app settings screen.
                val permissionNotAllowedAndNotAskAgainWasSelected =
                    !shouldShowRequestPermissionRationale(permissions[0])

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*
                     * User taps allow
                     */
                    presenter.onPermissionGranted()
                } else if (permissionNotAllowedAndNotAskAgainWasSelected) {
                    /*
                     * Permission denied and no rationale can be shown: offer the app settings
                     */
                    context?.let {
                        LocationPermissionDialog(
                            context = it,
                            onAllowAccess = {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // The package URI makes the settings screen open this app's
                                    // own details page, where the user can grant the permission
                                    // manually.
                                    data = Uri.fromParts("package", it.packageName, null)
                                }

                                startActivityForResult(intent, 1001)
                            }
                        ).showDialog()
                    }
                }
            }
        }
    }

    /**
     * Nothing runs until the Single is subscribed. The suspend call executes on the io scheduler
     * and its result is delivered on the main thread; a null manager surfaces as an onError with
     * IllegalArgumentException.
     */
    override fun openExitGate(ticketId: Long): Single<OnDemandGateResponse> {
        return rxSingle {
            requireNotNull(onDemandBleManager).openExitGate(ticketId)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestEnableLocationService() {
        // Opens the system location settings; no result is awaited, so the presenter must re-check
        // location state itself.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    override fun requestLocationPermission() {
        // Request code 1000; the answer arrives in onRequestPermissionsResult.
        PermissionRequester.request(this, 1000)
    }

    override fun resetEndParkingButton() {
        // Puts the slider back only if it had been completed, for example when ending the session
        // did not go through.
        binding.slider.resetIfCompleted()
    }

    override fun showContactUsDialog() {
        context?.let { context ->
            ContactSupportDialog(context = context).show()
        }
    }
    override fun showDisclaimers(disclaimers: String) {
        binding.disclaimerTitleTextView.visibility = View.VISIBLE
        binding.disclaimerTextView.visibility = View.VISIBLE
        binding.disclaimerTextView.text = disclaimers
        binding.disclaimerDivider.visibility = View.VISIBLE
    }

    override fun showEnableBluetoothBanner(visible: Boolean) {
        binding.enableBluetoothBanner.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun showEnableLocationBanner(visible: Boolean) {
        binding.enableLocationBanner.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * isAlreadyVisible is true when the requested state matches the current one. For example,
     * visible=true while the container is GONE gives false, so the transition is started; a
     * repeated call with the same value skips it.
     */
    override fun showEndParkingButton(visible: Boolean) {
        val isAlreadyVisible = visible == (
            binding.sliderContainer.visibility == View.VISIBLE
            )

        binding.sliderContainer.visibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }

        if (isAlreadyVisible.not()) {
            TransitionManager.beginDelayedTransition(
                binding.contentContainer,
                AutoTransition()
            )
        }
    }

    /**
     * A null ticketId is passed to the dialog as 0L.
     */
    override fun showErrorDialog(type: Int, ticketId: Long?) {
        context?.let { context ->
            OpenGateErrorDialog(
                context = context,
                bookingId = ticketId ?: 0L,
                returnType = type
            ).show()
        }
    }

    override fun showFlashScanQrCodeMessage() {
        binding.flashScanView.root.visibility = View.VISIBLE
    }

    override fun showGateNotOpeningMessage() {
        binding.gateNotOpeningView.visibility = View.VISIBLE
        binding.gateNotOpeningDivider.visibility = View.VISIBLE
    }

    override fun showPaymentMethod(type: Int, paymentMethod: PaymentMethodModel?) {
        binding.paymentMethodView.applyMode(type, paymentMethod)
    }

    override fun showRestartBluetoothDialog() {
        context?.let { context ->
            RestartBluetoothDialog(context).show()
        }
    }

    override fun showSuccessDialog(
        pageUuid: String,
        pageName: String,
        pageType: String,
        properties: HashMap<String, String>,
        onSuccessDelayFinished: () -> Unit
    ) {
        // The dialog message is the "parking has ended" string, despite the variable name.
        val totalPriceLabel = getString(R.string.msg_yourParkingHasEnded)
        val dialog = SuccessDialogFragment.newInstance(
            uuid = pageUuid,
            pageName = pageName,
            pageType = pageType,
            message = totalPriceLabel,
            properties = properties
        ).apply {
            // The presenter's callback is attached to the dialog, which invokes it when its
            // success delay finishes.
            this.onSuccessDelayFinished = onSuccessDelayFinished
        }

        dialog.show(parentFragmentManager, "")
    }

    override fun showToolbarImage(url: String) {
        binding.appBarLayout.setImage(url)
    }

    override fun showTotalDescription(visible: Boolean) {
        // true selects the offline message and false the pre-promo-code note; with no context the
        // description becomes an empty string.
        val description = when (visible) {
            true -> R.string.msg_offlineCheckYourDataOrWifiConnection
            else -> R.string.msg_beforePromoCodesAndCredits
        }.let {
            context?.getString(it)
        }.orEmpty()

        binding.pricingSummary.setTotalDescription(description)
    }

    override fun showTurnOnBluetoothAndLocationDialog() {
        context?.let { context ->
            TurnOnPromptDialog(context).showTurnOnPrompt()
        }
    }

    override fun showValidationSteps(steps: List<ValidationStepModel>) {
        // Items are set before the section is made visible, so it never appears with stale or
        // empty rows from an earlier state.
        validationStepsAdapter.setItems(steps)

        binding.validationDivider.visibility = View.VISIBLE
        binding.validationStepsTitleTextView.visibility = View.VISIBLE
        binding.validationStepsRecyclerView.visibility = View.VISIBLE
    }

    override fun updateLocationDetails(facilityName: String, address: String) {
        binding.appBarLayout.title = facilityName
        binding.appBarLayout.description = address
    }

    override fun updateLocationDetailsWithParkingId(parkingId: String, name: String) {
        // Formats parkingId into the title resource; with no context the title becomes empty.
        val parkingIdTitle = context?.getString(R.string.title_parkingId, parkingId).orEmpty()

        binding.appBarLayout.title = parkingIdTitle
        binding.appBarLayout.description = name
    }

    override fun updatePricingListItems(data: List<PricingListItemModel>) {
        binding.pricingSummary.setListItems(data)
    }

    override fun updateTimer(remainingTime: Long) {
        // The value is passed unchanged to the count-up timer.
        binding.timerLayout.timer.startCountUp(remainingTime)
    }

    override fun updateTotal(total: String) {
        binding.pricingSummary.setTotal(total)
    }
}
