/*
 * Hosts a scan code screen: it reads the code format, data, error correction, location id,
 * optional booking and ticket ids and the on-demand flag from its intent, passes them to a
 * ScanCodeViewerFragment, and holds screen brightness at full while in the foreground.
 */
package com.eldezo.driverApp.scancodeviewer

import android.os.Bundle
import android.view.WindowManager
import driverapp.eldezo.com.core.util.BarcodeType
import unnamed.BaseFragmentActivity
import unnamed.getLongExtraOrNull
import unnamed.readBooleanExtra
import unnamed.requireStringExtra

class ScanCodeViewerActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val codeFormat = intent.requireStringExtra("extra_code_format")
        val codeData = intent.requireStringExtra("extra_data")
        val codeErrorCorrection = intent.getStringExtra("extra_error_correction")
        val locationId = intent.requireStringExtra("extra_location_id")
        val bookingId = intent.getLongExtraOrNull("extra_booking_id")
        val isOnDemand = intent.readBooleanExtra("extra_is_on_demand_scan_code")
        val ticketId = intent.getLongExtraOrNull("extra_ticket_id")

        // Only on a fresh start; after recreation the framework restores the fragment shown
        // earlier, so it is built from the extras once.
        if (savedInstanceState == null) {
            showFragment(ScanCodeViewerFragment.create(BarcodeType.valueOf(codeFormat), codeData, codeErrorCorrection, locationId, bookingId, ticketId, isOnDemand))
        }
    }

    /**
     * Pairs with onResume and hands brightness back to the system setting whenever the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        val attrs = window.attributes
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = attrs
    }

    override fun onResume() {
        super.onResume()
        val attrs = window.attributes
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = attrs
    }
}
