/*
 * Hosts the gate access fragment for a customer id taken from the launching intent, and forces
 * full screen brightness while the screen is resumed.
 */
package com.eldezo.driverApp.frictionfree.flashmonthly

import android.os.Bundle
import android.view.WindowManager
import unnamed.BaseFragmentActivity

class FlashMonthlyGateAccessActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, and a missing customer id extra throws
        // here.
        if (savedInstanceState == null) {
            val customerId = requireNotNull(intent.getStringExtra("extra_customer_id"))
            showFragment(FlashMonthlyGateAccessFragment.create(customerId))
        }
    }

    override fun onPause() {
        super.onPause()
        // Brightness goes back to the system setting on pause and is forced to full again in
        // onResume.
        window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            window.attributes = this
        }
    }

    override fun onResume() {
        super.onResume()
        window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            window.attributes = this
        }
    }
}
