/*
 * Shows a parking pass screen. On first creation it reads either a parcelled booking or a booking
 * id from the launching intent, along with two "new booking" flags, and shows a
 * ParkingPassFragment built from them. While the activity is in the foreground, it forces the
 * window to full screen brightness and hands brightness back to the system when it pauses.
 */
package com.eldezo.driverApp.parkingpass

import android.os.Bundle
import android.view.WindowManager
import com.ixlarix.android.sdk.bookings.Booking
import unnamed.BaseFragmentActivity

class ParkingPassActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when there is no saved state, so a recreated activity does not build its
        // fragment again.
        if (savedInstanceState == null) {
            val booking: Booking? = intent.getParcelableExtra("extra_booking")
            val bookingId = intent.getLongExtra("extra_booking_id", -1L)
            val isNewBooking: Boolean = intent.getBooleanExtra("extra_is_new_booking", false)
            val isNewExtendedBooking = intent.getBooleanExtra("extra_is_new_extended_booking", false)

            // A parcelled booking takes priority over the id. If neither extra is present, the id
            // stays at -1 and no fragment is shown.
            when {
                booking != null -> showFragment(ParkingPassFragment.newInstanceForBooking(booking, isNewBooking, isNewExtendedBooking))
                bookingId != -1L -> {
                    showFragment(ParkingPassFragment.newInstanceById(bookingId, isNewBooking, isNewExtendedBooking))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val lp = window.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = lp
    }

    override fun onResume() {
        super.onResume()
        val lp = window.attributes
        // The full-brightness override is applied in onResume and cleared in onPause, so it lasts
        // only while the screen is in the foreground.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = lp
    }
}
