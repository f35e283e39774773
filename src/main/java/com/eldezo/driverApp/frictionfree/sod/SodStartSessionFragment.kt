/*
 * Shows the start-session screen for one location, forwards the user's clicks to the injected
 * presenter, and lets that presenter drive the screen through this fragment's show, hide and
 * launch methods. The location comes from the arguments set by newInstance and is handed to the
 * presenter during injection. The presenter is then attached and started when bound, and detached
 * when unbound. Phone verification, login and code scanning run as child activities started for
 * result, but only a successful scan is handled here, by passing the scanned ticket back to the
 * presenter. While the fragment is resumed, the window is forced to full brightness.
 */
package com.eldezo.driverApp.frictionfree.sod

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import driverapp.eldezo.com.core.util.BarcodeType
import java.util.UUID
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.FrictionFreeActivityLauncher
import unnamed.LocationModel
import unnamed.LoginScreen
import unnamed.ScanCodeIntentFactory
import unnamed.SodStartSessionBinding
import unnamed.SodStartSessionPresenter
import unnamed.SodStartSessionView
import unnamed.ValidationStepModel
import unnamed.ValidationStepsAdapter
import unnamed.VerifyPhoneIntents
import unnamed.requireParcelable
import unnamed.clearAdapterOnDetach
import unnamed.setOnDebouncedClickListener
import unnamed.showImageViewer as showImageViewerScreen

class SodStartSessionFragment : BaseFragment(), SodStartSessionView {

    companion object {

        /**
         * These request codes tell the three child activities apart in onActivityResult, where
         * only REQUEST_CODE_SCAN is acted on.
         */
        private const val REQUEST_CODE_VERIFY_PHONE = 1001
        private const val REQUEST_CODE_LOGIN = 1002
        private const val REQUEST_CODE_SCAN = 1003

        /**
         * The location is stored under extra_location, the key that onInitDagger reads back, so
         * the fragment needs these arguments to start.
         */
        fun newInstance(location: LocationModel) = SodStartSessionFragment().apply {
            arguments = bundleOf(
                "extra_location" to location
            )
        }
    }

    override val pageName = "StartSession"
    override val pageType = "FrictionFreeFlow"

    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter throws if views
     * are touched outside that window.
     */
    private var _binding: SodStartSessionBinding? = null
    private val binding: SodStartSessionBinding get() = _binding!!

    private val validationStepsAdapter = ValidationStepsAdapter()

    @Inject
    lateinit var presenter: SodStartSessionPresenter

    /**
     * Injects the presenter and hands it the location before it is bound, since the lateinit
     * presenter would throw if used before injection; requireArguments throws if no arguments were
     * set.
     */
    override fun onInitDagger() {
        super.onInitDagger()

        ComponentProvider.builder()
            .activity(requireActivity())
            .fragment(this)
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        val location = requireArguments().requireParcelable<LocationModel>("extra_location")
        presenter.setLocation(location)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // The view is attached before start, so start already runs with this fragment as its view.
        presenter.attachView(view = this)
        presenter.start()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = SodStartSessionBinding.inflate(inflater, container, false)

        // The app bar's back, image-tap and visible-image callbacks go straight to the presenter,
        // the latter two with the image position.
        binding.collapsingAppBar.apply {
            setOnBackButtonClickListener { presenter.onBackClicked() }
            setImageClickListener { position -> presenter.onImageClicked(position) }
            setVisibleImageListener { position -> presenter.onVisibleImageChanged(position) }
        }

        binding.facilityCardView.scanCodeImageView.setOnDebouncedClickListener { presenter.onScanCodeClicked() }
        binding.signInListItem.root.setOnDebouncedClickListener { presenter.onSignInClicked() }
        binding.verifyPhoneView.setOnDebouncedClickListener { presenter.onVerifyPhoneClicked() }

        binding.validationStepsRecycler.adapter = validationStepsAdapter
        binding.validationStepsRecycler.clearAdapterOnDetach()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment instance lives
        // on.
        _binding = null
    }

    /**
     * Facility name and address appear twice: in the facility card and as the collapsing app bar's
     * title and description.
     */
    override fun updateLocationDetails(facilityName: String, address: String) {
        binding.facilityCardView.nameTextView.text = facilityName
        binding.facilityCardView.addressTextView.text = address
        binding.collapsingAppBar.title = facilityName
        binding.collapsingAppBar.description = address
    }

    override fun updateGallery(urls: List<String>) {
        binding.collapsingAppBar.setImages(urls)
    }

    override fun showImageViewer(position: Int, photos: List<String>) {
        // The call is skipped when the fragment has no context, and the arguments are passed as
        // photos first, then position.
        context?.showImageViewerScreen(photos, position)
    }

    override fun showOfflineBanner() {
        binding.offlineBanner.visibility = View.VISIBLE
    }

    override fun hideOfflineBanner() {
        binding.offlineBanner.visibility = View.GONE
    }

    override fun showValidationSteps(steps: List<ValidationStepModel>) {
        // Header, list and divider change together, so the section is shown or hidden as a whole.
        binding.validationStepsHeader.visibility = View.VISIBLE
        binding.validationStepsRecycler.visibility = View.VISIBLE
        binding.validationStepsDivider.visibility = View.VISIBLE
        validationStepsAdapter.setItems(steps)
    }

    override fun hideValidationSteps() {
        binding.validationStepsHeader.visibility = View.GONE
        binding.validationStepsRecycler.visibility = View.GONE
        binding.validationStepsDivider.visibility = View.GONE
    }

    override fun showScanCode(format: BarcodeType, data: String) {
        binding.facilityCardView.apply {
            // Both the image and its container are made visible before the barcode is drawn from
            // the format and data.
            scanCodeImageView.visibility = View.VISIBLE
            scanCodeContainer.visibility = View.VISIBLE

            scanCodeImageView.setBarcode(format, data)
        }
    }

    override fun hideScanCode() {
        binding.facilityCardView.apply {
            scanCodeImageView.visibility = View.GONE
            scanCodeContainer.visibility = View.GONE
        }
    }

    override fun showDisclaimers(disclaimers: String) {
        binding.disclaimersTitle.visibility = View.VISIBLE
        binding.disclaimersText.visibility = View.VISIBLE
        // Hiding leaves the old text in place; each show call overwrites it.
        binding.disclaimersText.text = disclaimers
        binding.disclaimersContainer.visibility = View.VISIBLE
    }

    override fun hideDisclaimers() {
        binding.disclaimersTitle.visibility = View.GONE
        binding.disclaimersText.visibility = View.GONE
        binding.disclaimersContainer.visibility = View.GONE
    }

    override fun showVerifyPhone(verified: Boolean) {
        binding.verifyPhoneView.visibility = View.VISIBLE
        // The view is shown for both states, and only the flag passed to setVerified differs.
        binding.verifyPhoneView.setVerified(verified)
    }

    override fun hideVerifyPhone() {
        binding.verifyPhoneView.visibility = View.GONE
    }

    override fun showSignIn() {
        binding.signInListItem.root.visibility = View.VISIBLE
    }

    override fun hideSignIn() {
        binding.signInListItem.root.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Undoes the override set in onResume, so full brightness does not carry into other
        // screens while this fragment is paused.
        val lp: WindowManager.LayoutParams = requireActivity().window.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        requireActivity().window.attributes = lp
    }

    override fun onResume() {
        super.onResume()
        // The layout params are changed and then assigned back, because editing the attributes
        // object alone does not update the window.
        val lp: WindowManager.LayoutParams = requireActivity().window.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        requireActivity().window.attributes = lp
    }

    override fun launchVerifyPhoneActivity() {
        // This result arrives in onActivityResult, where nothing is done with it.
        context?.let { startActivityForResult(VerifyPhoneIntents.createIntent(it), REQUEST_CODE_VERIFY_PHONE) }
    }

    override fun launchLoginActivity() {
        context?.let {
            startActivityForResult(LoginScreen.createIntent(it, LoginScreen.LoginMode.COMBINED), REQUEST_CODE_LOGIN)
        }
    }

    override fun launchScanCodeViewerActivity(format: BarcodeType, data: String, locationId: String) {
        activity?.let {
            val intent = ScanCodeIntentFactory.newOnDemandScanCodeIntent(context = it, format = format, data = data, locationId = locationId)
            // The scan-code image is the shared element of the transition; if it has no transition
            // name, an empty one is passed.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(it, binding.facilityCardView.scanCodeImageView, ViewCompat.getTransitionName(binding.facilityCardView.scanCodeImageView) ?: "")
            startActivityForResult(intent, REQUEST_CODE_SCAN, options.toBundle())
        }
    }

    override fun launchActiveTicketActivity(ticket: Ticket) {
        context?.let {
            startActivity(FrictionFreeActivityLauncher.createTicketIntent(it, ticket))
        }
    }

    override fun closeActivity(withResult: Boolean) {
        activity?.let {
            // With withResult, RESULT_OK and an empty Intent are set before finishing; otherwise
            // the activity finishes with any result set earlier.
            if (withResult) {
                it.setResult(Activity.RESULT_OK, Intent())
            }

            it.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled scans and the results of login and phone verification fall through untouched.
        // For an OK scan, the !! assertions throw if the result data or the ticket under
        // result_extra_scanned_in_ticket is missing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            val ticket = data!!.getParcelableExtra<Ticket>("result_extra_scanned_in_ticket")
            presenter.onTicketScanned(ticket!!)
        }
    }

    override fun showSuccessDialog(properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit) {
        val message = getString(R.string.msg_yourParkingHasStarted)
        // Each dialog gets a fresh random UUID, its own page name and this fragment's pageType.
        // The callback is assigned on the instance after creation, and the dialog is shown on the
        // parent fragment manager with an empty tag.
        SuccessDialogFragment
            .newInstance(
                uuid = UUID.randomUUID().toString(),
                pageName = "ParkingStartSuccess",
                pageType = pageType,
                message = message,
                properties = properties
            )
            .apply { this.onSuccessDelayFinished = onSuccessDelayFinished }
            .show(parentFragmentManager, "")
    }
}
