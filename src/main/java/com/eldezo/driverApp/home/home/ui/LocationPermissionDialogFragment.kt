/*
 * A dialog fragment that slides in a bottom sheet asking for location permission, logs analytics
 * to a visible parent page, and dismisses itself once the sheet is hidden. Closing goes through
 * hiding the sheet, whose callback then dismisses the dialog. The back key, root taps, both
 * decline buttons, a permission result and resuming with permission already held all take that
 * path. The allow button starts the system request. A denial that the system will no longer prompt
 * for opens a separate LocationPermissionDialog.
 */
package com.eldezo.driverApp.home.home.ui

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.lorvivik.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.AnalyticsHelper
import unnamed.LocationPermissionDialog
import unnamed.LocationPermissionDialogBinding
import unnamed.hasLocationPermission
import unnamed.hideKeyboard
import unnamed.requestPermission
import unnamed.trackAction
import unnamed.trackPage

class LocationPermissionDialogFragment : DialogFragment() {

    private var _binding: LocationPermissionDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Returning true for back stops the dialog's own cancel, so the sheet animates closed instead.
     */
    private val backKeyListener = DialogInterface.OnKeyListener { _, keyCode, _ ->

        val handled = keyCode == KeyEvent.KEYCODE_BACK

        if (handled) {
            view?.hideKeyboard()
            closeBottomSheet()
        }

        handled
    }

    companion object {
        fun newInstance(): LocationPermissionDialogFragment = LocationPermissionDialogFragment()
    }

    /**
     * Hiding the sheet fires the callback set in onViewCreated, which dismisses the dialog; with
     * no view or sheet found, the dialog is dismissed directly.
     */
    private fun closeBottomSheet() {
        view?.findViewById<ConstraintLayout?>(R.id.constraintLayout)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_HIDDEN
        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationInfoDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = LocationPermissionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val hasLocationPermission
        get() = context?.hasLocationPermission() ?: false

    /**
     * requestCode is not checked, so any result delivered here is treated as the location request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        closeBottomSheet()

        // An empty result means the request was cancelled, so nothing is done beyond closing.
        if (grantResults.isEmpty()) {
            return
        }

        // After a denial, a false rationale flag means the system prompt will not appear again,
        // and only then is the fallback dialog shown.
        val permissionDisabled = !shouldShowRequestPermissionRationale(permissions[0])

        if (grantResults[0] != PackageManager.PERMISSION_GRANTED && permissionDisabled) {
            context?.let {
                LocationPermissionDialog(it).showDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackAnalytics()
        // Resuming with permission already held closes the sheet straight away.
        if (hasLocationPermission) {
            closeBottomSheet()
        }
    }

    /**
     * Takes the first visible fragment in the parent manager that implements AnalyticsHelper; when
     * none matches, tracking is skipped.
     */
    private val analyticsPage: AnalyticsHelper?
        get() {
            return parentFragmentManager.fragments.firstOrNull {  it.isVisible } as? AnalyticsHelper
        }

    private fun trackAnalytics() {
        val page = analyticsPage ?: return

        page.trackPage("PermissionInterstitial")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnKeyListener(backKeyListener)

        // The sheet starts hidden and is expanded 50 ms later, so it slides up; any later return
        // to hidden dismisses the dialog.
        BottomSheetBehavior.from(binding.constraintLayout).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }.apply {
            view.postDelayed({ state = BottomSheetBehavior.STATE_EXPANDED }, 50)
        }

        // Taps that reach the root view also close the sheet.
        view.setOnClickListener {
            closeBottomSheet()
        }

        binding.notRightNowButton.setOnClickListener {
            analyticsPage?.trackAction("NotRightNow")
            closeBottomSheet()
        }

        binding.closeButton.setOnClickListener {
            analyticsPage?.trackAction("PermissionClose")
            closeBottomSheet()
        }

        binding.allowLocationAccessButton.setOnClickListener {
            analyticsPage?.trackAction("AllowLocationAccess")
            // The result for request code 100 arrives in onRequestPermissionsResult.
            requestPermission(100)
        }
    }
}
