/*
 * Shows a pass screen with a Code 128 barcode built from the customer id, a slider that opens a
 * gate, and banners for enabling Bluetooth and location. The customer id is read from the
 * arguments during injection, given to the presenter, and used again when the view is created to
 * draw the barcode. The presenter is bound and unbound through the base fragment hooks, and calls
 * back these view methods to toggle banners, show dialogs and reset the slider. Location
 * permission is requested with code 133. After a permanent denial the app settings screen opens
 * with code 134, and when the user comes back the permission is checked again.
 */
package com.eldezo.driverApp.frictionfree.flashmonthly

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.eldezo.driverApp.core.BaseFragment
import driverapp.eldezo.com.core.util.BarcodeType
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.FlashMonthlyGateAccessBinding
import unnamed.FlashMonthlyGateAccessPresenter
import unnamed.FlashMonthlyGateAccessView
import unnamed.LocationPermissionDialog
import unnamed.OpenGateErrorDialog
import unnamed.PermissionRequester
import unnamed.TurnOnBluetoothAndLocationDialog

class FlashMonthlyGateAccessFragment : BaseFragment(), FlashMonthlyGateAccessView {

    override val pageName = "AccessControlScreen"
    override val pageType = "Pass"

    @Inject
    lateinit var presenter: FlashMonthlyGateAccessPresenter

    private var _binding: FlashMonthlyGateAccessBinding? = null
    private val binding get() = _binding!!

    private lateinit var customerId: String

    override fun onInitDagger() {
        ComponentProvider.builder()
            .fragment(this)
            .activity(requireActivity())
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)

        // A missing argument key yields an empty string rather than throwing, but requireArguments
        // throws if there is no arguments bundle at all.
        customerId = requireArguments().getString("extra_customer_id", "")
        presenter.setCustomerId(customerId)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FlashMonthlyGateAccessBinding.inflate(inflater, container, false).apply {
            // customerId must already be set by onInitDagger, since it is lateinit. The barcode
            // content is the fixed prefix followed by the id with hyphens removed, so "ab-12"
            // becomes "FVUNab12".
            scanCodeImageView.setBarcode(BarcodeType.CODE_128, "FVUN${customerId.replace("-", "")}")
            // Completing the slider asks the presenter to open the gate; the success callback and
            // both failure dialogs later call resetIfCompleted on it.
            openGateSlider.slideCompleteListener = { presenter.openGate(requireContext()) }
            enableBluetoothBanner.setOnClickListener { presenter.onEnableBluetoothClicked() }
            enableLocationBanner.setOnClickListener { presenter.onEnableLocationClicked() }
            closeButton.setOnClickListener { presenter.onCloseClicked() }
        }

        return binding.root
    }


    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.bindView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.unbindView()
    }

    /**
     * Reports false when the fragment has no context.
     */
    override fun isLocationPermissionEnabled(): Boolean =
        context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } ?: false

    override fun showEnableLocationBanner(show: Boolean) {
        binding.enableLocationBanner.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun showEnableBluetoothBanner(show: Boolean) {
        binding.enableBluetoothBanner.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun requestLocationPermission() {
        PermissionRequester.request(this, 133)
    }

    override fun requestEnableLocationService() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun openGateSuccess() {
        binding.openGateSlider.resetIfCompleted()
    }

    override fun showOpenGateErrorDialog() {
        context?.run {
            OpenGateErrorDialog(this, 0L).show()
            // The slider is reset only when a context exists, together with the dialog.
            binding.openGateSlider.resetIfCompleted()
        }
    }

    override fun showTurnOnBluetoothAndLocationDialog() {
        context?.run {
            TurnOnBluetoothAndLocationDialog(this).showTurnOnPrompt()
            binding.openGateSlider.resetIfCompleted()
        }
    }

    override fun closeActivity() {
        this.activity?.finish()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored.
        if (grantResults.isNotEmpty()) {
            // After a denial, a false rationale flag means the system will no longer show the
            // prompt; only the first permission in the request is considered.
            val deniedForever = !shouldShowRequestPermissionRationale(permissions[0])
            when {
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    presenter.onLocationPermissionGranted()
                }
                // A denial that can still be asked again falls through both branches and does
                // nothing.
                deniedForever -> {
                    context?.run {
                        LocationPermissionDialog(this) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            // Request code 134 marks the return from app settings, which
                            // onActivityResult checks.
                            startActivityForResult(intent, 134)
                        }.showDialog()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not used; the permission is checked directly after the user returns
        // from settings.
        if (requestCode == 134 && isLocationPermissionEnabled()) {
            presenter.onLocationPermissionGranted()
        }
    }

    companion object {
        /**
         * Stores the id under the same key that onInitDagger reads.
         */
        fun create(customerId: String): FlashMonthlyGateAccessFragment =
            FlashMonthlyGateAccessFragment().apply {
                arguments = Bundle().run {
                    putString("extra_customer_id", customerId)
                    this
                }
            }
    }
}
