/*
 * Runs the screen from which a parking session is started at one location whose entrance gate
 * opens over Bluetooth. It shows location details, phone verification, payment method, validation
 * steps, banners and a slide-to-start button. The fragment is the passive view of
 * BleStartSessionPresenter. Clicks, slides, activity results and permission results go to the
 * presenter, and the presenter calls back the show, hide and launch methods below. Gate calls go
 * through an OnDemandBleManager built from the location's integrations; they run on the io
 * scheduler and deliver on the main thread as RxJava Singles.
 */
package com.eldezo.driverApp.frictionfree.ble.startsession

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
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
import unnamed.AuthResult
import unnamed.BleStartSessionBinding
import unnamed.BleStartSessionPresenter
import unnamed.BleStartSessionView
import unnamed.ComponentProvider
import unnamed.ErrorDialog
import unnamed.FrictionFreeActivityLauncher
import unnamed.LocationModel
import unnamed.LocationPermissionDialog
import unnamed.LoginScreen
import unnamed.OnDemandBleManager
import unnamed.OnDemandIntegrationsMapper
import unnamed.OnDemandLocationFactory
import unnamed.PermissionRequester
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.RestartBluetoothDialog
import unnamed.ScanCodeIntentFactory
import unnamed.TurnOnBluetoothAndLocationDialog
import unnamed.UserAccount
import unnamed.ValidationStepModel
import unnamed.ValidationStepsAdapter
import unnamed.VerifyPhoneIntents
import unnamed.setOnDebouncedClickListener
import unnamed.showImageViewer

class BleStartSessionFragment : BaseFragment(), BleStartSessionView {

    @Inject
    lateinit var presenter: BleStartSessionPresenter

    @Inject
    lateinit var onDemandIntegrationsModelMapper: OnDemandIntegrationsMapper

    override val pageName: String
        get() = "StartSession"

    override val pageType: String = "FrictionFreeFlow"

    private var _binding: BleStartSessionBinding? = null
    /**
     * Throws whenever _binding is null, which is before onCreateView and after onDestroyView, so
     * presenter callbacks that reach the view outside that window would crash here.
     */
    private val binding get() = _binding!!
    /**
     * Built in onInitDagger from the location's integrations and null until then; both gate calls
     * turn a null manager into an error.
     */
    private var onDemandBleManager: OnDemandBleManager? = null
    private val validationStepsAdapter = ValidationStepsAdapter()
    /**
     * Kept only so onDestroyView can unregister the keyboard scroll listener, which reads binding
     * and must not outlive the view.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {

        /**
         * The "location" key must match the one onInitDagger reads with requireNotNull, so an
         * instance created without this factory fails during injection.
         */
        fun newInstance(location: LocationModel): BleStartSessionFragment {
            val fragment = BleStartSessionFragment()
            val bundle = Bundle().apply {
                putParcelable("location", location)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The empty OK result is set only when resultOk is true; otherwise the activity finishes with
     * whatever result it already had.
     */
    override fun closeActivity(resultOk: Boolean) {
        activity?.run {
            if (resultOk) {
                setResult(Activity.RESULT_OK, Intent())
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
        binding.gateNotOpeningTitleTextView.visibility = View.GONE
        binding.gateNotOpeningTextView.visibility = View.GONE
        binding.gateNotOpeningDivider.visibility = View.GONE
    }

    override fun hideValidationSteps() {
        binding.validationDivider.visibility = View.GONE
        binding.validationStepsTitleTextView.visibility = View.GONE
        binding.validationStepsRecyclerView.visibility = View.GONE
    }

    override fun hideVerifyPhone() {
        binding.verifyPhoneTitle.visibility = View.GONE
        binding.verifyPhoneView.visibility = View.GONE
    }

    /**
     * Returns false rather than throwing when the fragment has no context, and checks only fine
     * location.
     */
    override fun isLocationPermissionEnabled(): Boolean {
        return context?.run {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    override fun launchActiveTicketActivity(ticket: Ticket) {
        context?.run {
            startActivity(FrictionFreeActivityLauncher.createTicketIntent(this, ticket))
        }
    }

    override fun launchLoginActivity() {
        context?.run {
            val intent = LoginScreen.createIntent(this, LoginScreen.LoginMode.COMBINED)
            // Request code 1006 is matched in onActivityResult, which expects the account under
            // the "account" extra.
            startActivityForResult(intent, 1006)
        }
    }

    override fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String) {
        context?.run {
            val intent = ScanCodeIntentFactory.newOnDemandScanCodeIntent(
                context = this,
                format = format,
                data = data,
                locationId = locationId
            )
            startActivity(intent)
        }
    }

    override fun launchSelectPaymentActivity(paymentMethod: PaymentMethodModel?) {
        context?.run {
            // The result comes back under 1003 with the chosen method in
            // "selected_payment_method"; the selection is limited to credit cards.
            val intent = PaymentMethodsRoute.createSelectionIntent(this, creditCardsOnly = true, paymentMethod)
            startActivityForResult(intent, 1003)
        }
    }

    override fun launchVerifyPhoneActivity() {
        context?.run {
            val intent = VerifyPhoneIntents.createIntent(
                context = this
            )
            // 1001 and 1002 read the same result extra but lead to different presenter callbacks,
            // so each verify-phone flow needs its own request code.
            startActivityForResult(intent, 1001)
        }
    }

    override fun launchVerifyPhoneActivitySkipConfirmation(account: UserAccount) {
        context?.run {
            val intent = VerifyPhoneIntents.createIntent(
                context = this,
                account = account,
                skipConfirm = true
            )
            startActivityForResult(intent, 1002)
        }
    }

    /**
     * Nothing runs until the presenter subscribes. rxSingle wraps the suspend call, and a null
     * manager or a null token both make the Single fail with IllegalArgumentException instead of
     * emitting.
     */
    override fun loadOpenGateToken(): Single<String> {
        return rxSingle {
            requireNotNull(onDemandBleManager?.getEntranceGateToken())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Results are forwarded only when they are RESULT_OK, with one exception: 1004 (the app
     * settings page) is handled for any result code, because the permission itself is checked
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1006 -> {
                    // On an OK result the login screen is required to return the account; if the
                    // extra is absent, the double-bang throws.
                    val account = data!!.getParcelableExtra<UserAccount>("account")!!
                    presenter.onLoginCompleted(account)
                }
                1001 -> {
                    // A phone result is forwarded only when an account came back and it reports a
                    // verified phone; otherwise the presenter is not told.
                    val account = data?.getParcelableExtra<UserAccount>("result_extra_account")
                    if (account != null && account.isPhoneVerified) {
                        presenter.onVerifyPhoneCompleted()
                    }
                }
                1002 -> {
                    val account = data?.getParcelableExtra<UserAccount>("result_extra_account")
                    if (account != null && account.isPhoneVerified) {
                        presenter.onVerifyPhoneSkipped()
                    }
                }
                1003 -> {
                    // As with login, an OK result without the selected payment method throws here.
                    val paymentMethod: PaymentMethodModel = data!!.getParcelableExtra<PaymentMethodModel>("selected_payment_method")!!
                    presenter.onPaymentMethodSelected(paymentMethod)
                }
            }
        } else if (requestCode == 1004) {
            if (isLocationPermissionEnabled()) {
                presenter.onLocationPermissionResult()
            }
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Pairs with detachView in onUnBindPresenter; view calls from the presenter are expected
        // only between the two.
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = BleStartSessionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        globalLayoutListener?.let {
            // Removed from both the decor view's observer and the fragment view's observer, and
            // before binding is nulled, since the listener dereferences binding.
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        super.onDestroyView()
        // Cleared after super so the binding stays usable during the base class teardown; it is
        // dropped only after the layout listener is gone.
        _binding = null
    }

    override fun onInitDagger() {
        super.onInitDagger()

        // Injection must come first, because the mapper and presenter used just below are lateinit
        // and are set only by this call.
        ComponentProvider.builder()
            .fragment(this)
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // Throws IllegalArgumentException when the fragment was not created through newInstance.
        val location: LocationModel = requireNotNull(arguments?.getParcelable<LocationModel>("location"))

        val integrations = onDemandIntegrationsModelMapper.map(location.onDemandIntegrations)
        onDemandBleManager = OnDemandLocationFactory.create(
            context = requireContext(),
            integrations = integrations
        )

        presenter.setLocation(location)
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isNotEmpty()) {
            // Holds the negation of the framework answer, so it is true when the system will not
            // show a rationale, as after a "don't ask again" denial.
            val shouldShowRationale = !shouldShowRequestPermissionRationale(permissions[0])

            // Example: if access is granted, the presenter is notified. If it is denied and no
            // rationale is available, a dialog is offered. If it is denied while a rationale is
            // still available, nothing is done.
            when {
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    presenter.onLocationPermissionResult()
                }
                shouldShowRationale -> {
                    context?.run {
                        val dialog = LocationPermissionDialog(this) {
                            // The package URI opens this app's details page; the return is caught
                            // as 1004 in onActivityResult.
                            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", this@run.packageName, null)
                            }
                            startActivityForResult(intent, 1004)
                        }
                        dialog.showDialog()
                    }
                }
            }
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    /**
     * Every listener and the adapter are set before presenter.start, so the presenter's first view
     * calls find them in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(facilityAppBar) {
                setOnBackButtonClickListener {
                    presenter.onBackClicked()
                }
                setImageClickListener {
                    presenter.onImageClicked(it)
                }
                setVisibleImageListener {
                    presenter.onVisibleImageChanged(it)
                }
            }

            enableBluetoothBanner.setOnDebouncedClickListener {
                presenter.onEnableBluetoothClicked()
            }

            enableLocationBanner.setOnDebouncedClickListener {
                presenter.onEnableLocationClicked()
            }

            verifyPhoneView.setOnClickListener {
                presenter.onVerifyPhoneClicked()
            }

            paymentMethodView.setOnClickListener {
                presenter.onPaymentMethodClicked()
            }

            // Auto scroll to shown slider when the keyboard is visible
            val layoutListener =
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Keyboard height is estimated as root height minus visible frame height. For
                    // example, 2000 − (1200 − 0) = 800, which is over the 500 px threshold, so the
                    // scroll view moves down by the slider's height, or by 0 when the slider is
                    // gone. This repeats on every layout pass while the keyboard stays open.
                    override fun onGlobalLayout() {
                        val r = Rect()
                        view.getWindowVisibleDisplayFrame(r)
                        val screenHeight = view.rootView.height
                        val keypadHeight = screenHeight - (r.bottom - r.top)
                        if (keypadHeight > 500) {
                            val value = if (binding.sliderContainer.visibility == View.VISIBLE) binding.sliderContainer.height else 0
                            binding.scrollView.smoothScrollBy(0, value)
                        }
                    }
                }
            globalLayoutListener = layoutListener
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            // Needs to be attached before showValidationSteps can be called, since that call only
            // sets items.
            validationStepsRecyclerView.adapter = validationStepsAdapter

            flashScanView.button.setOnClickListener {
                presenter.onFlashScanClicked()
            }

            // After a completed slide, the button stays completed until the presenter calls
            // resetStartParkingButton.
            startParkingButton.slideCompleteListener = {
                presenter.onSlideComplete()
            }
        }

        presenter.start()
    }

    /**
     * Follows the same threading as loadOpenGateToken; if the manager is missing, the Single fails
     * with IllegalArgumentException.
     */
    override fun openEntranceGate(): Single<AuthResult> {
        return rxSingle {
            requireNotNull(onDemandBleManager).openEntranceGate()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestEnableLocationService() {
        // Started without a request code, so the presenter gets no callback when the user comes
        // back from location settings.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun requestLocationPermission() {
        // The result arrives in onRequestPermissionsResult, which does not check the 1005 code.
        PermissionRequester.request(this, 1005)
    }

    override fun resetStartParkingButton() {
        // Calls resetIfCompleted, so the slider is reset only if it is in its completed state.
        binding.startParkingButton.resetIfCompleted()
    }

    override fun showDisclaimers(disclaimers: String) {
        binding.disclaimerTitleTextView.visibility = View.VISIBLE
        binding.disclaimerTextView.visibility = View.VISIBLE
        binding.disclaimerTextView.text = disclaimers
        binding.disclaimerDivider.visibility = View.VISIBLE
    }

    override fun showEnableBluetoothBanner(visible: Boolean) {
        binding.enableBluetoothBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showEnableLocationBanner(visible: Boolean) {
        binding.enableLocationBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showErrorDialog(messageId: Int) {
        context?.run {
            val dialog = ErrorDialog(this, messageId)
            dialog.show()
        }
    }

    override fun showFlashScanQrCodeMessage() {
        binding.flashScanView.root.visibility = View.VISIBLE
    }

    override fun showGateNotOpeningMessage() {
        binding.gateNotOpeningTitleTextView.visibility = View.VISIBLE
        binding.gateNotOpeningTextView.visibility = View.VISIBLE
        binding.gateNotOpeningDivider.visibility = View.VISIBLE
    }

    override fun showImageViewer(startIndex: Int, photos: List<String>) {
        context?.run {
            showImageViewer(photos, startIndex)
        }
    }

    override fun showPaymentMethod(lotId: Int, paymentMethod: PaymentMethodModel?) {
        binding.paymentMethodView.applyMode(lotId, paymentMethod)
    }

    override fun showRestartBluetoothDialog() {
        context?.run {
            RestartBluetoothDialog(this).show()
        }
    }

    override fun showStartParkingButton(visible: Boolean) {
        // Animates the slider's appearance or removal across the container; excluding
        // paymentMethodView keeps it out of the transition.
        TransitionManager.beginDelayedTransition(
            binding.container,
            AutoTransition().excludeTarget(binding.paymentMethodView, true)
        )
        binding.sliderContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showSuccessDialog(
        pageUuid: String,
        pageName: String,
        pageType: String,
        properties: HashMap<String, String>,
        onSuccessDelayFinished: () -> Unit
    ) {
        val message = getString(R.string.msg_yourParkingHasStarted)
        // The message is always the parking-started string; only the analytics values come from
        // the caller.
        val dialogFragment = SuccessDialogFragment.newInstance(pageUuid, pageName, pageType, message = message, properties = properties)
        // The callback is assigned on the instance after newInstance and before show, not passed
        // in as an argument.
        dialogFragment.onSuccessDelayFinished = onSuccessDelayFinished
        dialogFragment.show(parentFragmentManager, "")
    }

    override fun showTurnOnBluetoothAndLocationDialog() {
        context?.run {
            TurnOnBluetoothAndLocationDialog(this).showTurnOnPrompt()
        }
    }

    override fun showValidationSteps(steps: List<ValidationStepModel>) {
        // Items are set before the section becomes visible, so it never appears with stale rows.
        validationStepsAdapter.setItems(steps)
        binding.validationDivider.visibility = View.VISIBLE
        binding.validationStepsTitleTextView.visibility = View.VISIBLE
        binding.validationStepsRecyclerView.visibility = View.VISIBLE
    }

    override fun showVerifyPhone(isPhoneVerified: Boolean) {
        binding.verifyPhoneTitle.visibility = View.VISIBLE
        binding.verifyPhoneView.visibility = View.VISIBLE
        binding.verifyPhoneView.setVerified(isPhoneVerified)
    }

    override fun updateGallery(urls: List<String>) {
        with(binding.facilityAppBar) {
            setImages(urls)
        }
    }

    override fun updateLocationDetails(facilityName: String, address: String) {
        with(binding) {
            facilityAppBar.apply {
                // The app bar shows the address as its title and the facility name as its
                // description, while the details block labels each one directly.
                title = address
                description = facilityName
            }
            locationDetails.address.text = address
            locationDetails.name.text = facilityName
        }
    }
}
