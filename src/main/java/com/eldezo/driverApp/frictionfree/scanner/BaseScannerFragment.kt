/*
 * Shared scanner screen that subclasses extend by supplying onCodeScanned and a toolbar title. The
 * view binding exists only from onCreateView to onDestroyView. onViewCreated creates the beep
 * player and the camera view, and both must exist before onResume starts the camera or onPause
 * stops it. Clicks and permission outcomes are forwarded to basePresenter. Decoded results pass
 * through resultHandler, and the visibility of the error panel decides whether a result reaches
 * the subclass. animateErrorMessage shows or hides that panel and re-arms the camera when the fade
 * ends.
 */
package com.eldezo.driverApp.frictionfree.scanner

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.lorvivik.frictionfree.R
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.eldezo.driverApp.core.BaseFragment
import unnamed.BaseScannerPresenter
import unnamed.FadeTransition
import unnamed.FragmentScannerBinding
import unnamed.NoOpPresenter
import unnamed.PopupMenus
import unnamed.ScannerContract
import androidx.transition.Transition
import androidx.transition.TransitionManager
import unnamed.ZxingScannerView

abstract class BaseScannerFragment : BaseFragment(), ScannerContract {
    private var _binding: FragmentScannerBinding? = null
    /**
     * Throws if read outside the view lifecycle, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding: FragmentScannerBinding
        get() = _binding!!

    /**
     * This is a NoOpPresenter, and every view event, permission outcome and lifecycle hook in this
     * class calls it.
     */
    private var basePresenter: BaseScannerPresenter =
        NoOpPresenter()

    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var scannerView: ZxingScannerView

    private fun animateErrorMessage(visible: Boolean) {
        val constraints = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Returns early when the panel is already in the requested state. This avoids re-running
        // the fade and re-arming the camera for no change.
        if (binding.errorContainer.visibility == constraints) {
            return
        }

        // Update constraints on layout to show/hide error message.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraintLayout)
        constraintSet.setVisibility(R.id.errorContainer, constraints)
        val transition = FadeTransition()
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // Once the fade finishes, the preview resumes with resultHandler if the panel is
                // now hidden, or with null if it is shown.
                if (binding.errorContainer.visibility == View.GONE) {
                    scannerView.resumeCameraPreview(resultHandler)
                } else {
                    scannerView.resumeCameraPreview(null)
                }
            }

            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        // beginDelayedTransition must come before applyTo so the visibility change is captured and
        // animated rather than applied instantly.
        TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)
        constraintSet.applyTo(binding.constraintLayout)
    }

    abstract fun onCodeScanned(format: BarcodeFormat, value: String)

    override fun clearError() {
        animateErrorMessage(false)
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun focusCamera() {
        scannerView.setAutoFocus(false)
        scannerView.setAutoFocus(true)
    }

    override fun hasCameraPermission(): Boolean {
        // Returns false when the fragment is not attached to a context.
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    override fun hideTapToFocus() {
        binding.tapToFocusIndicator.visibility = View.GONE
    }

    override fun launchAppPermissionSettings() {
        val myAppSettings =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.fromParts("package", requireActivity().packageName, null)
            )
        // Request code 124 is matched in onActivityResult, which re-checks the permission on
        // return.
        this.startActivityForResult(myAppSettings, 124)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. Only the current permission state decides which presenter
        // callback runs.
        if (124 == requestCode) {
            if (!hasCameraPermission()) {
                basePresenter.onCameraPermissionDenied()
            } else {
                basePresenter.onCameraPermissionGranted()
            }
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        basePresenter.bindView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentScannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released here and created again in onViewCreated, so each view gets its
        // own player.
        mediaPlayer.release()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The camera only runs between onResume and onPause.
        scannerView.stopCamera()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The requestCode is not checked, so this handles any permission result the fragment
        // receives. An empty grantResults array, as when the request is interrupted, triggers
        // neither callback.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // canAskAgain is false when the system will not show a rationale for the permission,
            // for example after the user chose not to be asked again.
            val canAskAgain = shouldShowRequestPermissionRationale(permissions[0])
            basePresenter.onPermissionDenied(canAskAgain)
        } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            basePresenter.onCameraPermissionGranted()
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again on each resume, before the camera starts.
        scannerView.setResultHandler(resultHandler)
        scannerView.startCamera()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        basePresenter.trackPageView()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        basePresenter.unbindView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both of these lateinit fields must be assigned here, before onResume, onPause or
        // onDestroyView use them.
        mediaPlayer = MediaPlayer.create(context, R.raw.scanner_beep)
        scannerView = DefaultScannerView(context)
        binding.scannerContainer.addView(scannerView)
        binding.backButton.setOnClickListener { basePresenter.onBackClicked() }
        binding.manualEntryButton.setOnClickListener { basePresenter.onManualEntryClicked() }
        scannerView.setOnClickListener { basePresenter.onTapToFocusClicked() }
        binding.errorContainer.setOnClickListener {
            basePresenter.onErrorDismissClicked()
        }
        binding.flashButton.setOnClickListener { basePresenter.onFlashClicked() }
        // This uses the subclass override of toolbarTitle; the base class default is an empty
        // string.
        binding.titleText.text = toolbarTitle
        // The presenter is started last, after every click listener is wired.
        basePresenter.start()
    }

    override fun requestCameraPermission() {
        // Request code 122 is not compared on return; onRequestPermissionsResult acts on any
        // result.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            122
        )
    }

    fun showErrorMessage(title: String, description: String) {
        binding.errorTitle.text = title
        binding.errorDescription.text = description
        // The text is set before the fade so the panel appears already filled.
        animateErrorMessage(true)
    }

    fun showLoader() {
        binding.loader.visibility = View.VISIBLE
    }

    override fun showNetworkError() {
        val title: String = getString(R.string.error_networkProblem)
        // Network errors show a title only, with an empty description.
        showErrorMessage(title, "")
    }

    override fun showPermissionSnackbar() {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or its settings action
        // is tapped.
        val snackbar = Snackbar.make(
            binding.constraintLayout,
            R.string.msg_needCameraPermissionToScanTicket,
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(R.string.button_settings) { basePresenter.onPermissionSettingsClicked() }
        PopupMenus.applyStyle(snackbar)
        snackbar.show()
    }

    override fun showTapToFocus() {
        binding.tapToFocusIndicator.visibility = View.VISIBLE
    }

    override fun toggleFlash() {
        scannerView.toggleFlash()
    }

    /**
     * Created when the fragment is constructed, but it reads binding when called, so it is only
     * valid while a view exists. While the error panel is visible, it re-arms the preview with
     * null instead of beeping and forwarding the format and text.
     */
    private val resultHandler = ZxingScannerView.ResultHandler { rawResult ->
        if (binding.errorContainer.visibility != View.VISIBLE) {
            mediaPlayer.start()
            onCodeScanned(rawResult.barcodeFormat, rawResult.text)
        } else {
            scannerView.resumeCameraPreview(null)
        }
    }

    override val pageName: String = "Scanner"

    override val pageType: String = "Scan"

    /**
     * Subclasses override this; it is read once in onViewCreated.
     */
    open val toolbarTitle: String = ""

    companion object
}
