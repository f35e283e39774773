/*
 * Hosts the booking-extension screen, building its fragment from a parcelled booking, or else from
 * a booking id (-1 meaning absent, so nothing is shown).
 */
package com.eldezo.driverApp.extend

import android.os.Bundle
import com.ixlarix.android.sdk.bookings.Booking
import unnamed.BaseFragmentActivity

class ExtendBookingActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped on recreation, when the earlier fragment is restored.
        if (savedInstanceState == null) {
            intent.getParcelableExtra<Booking>("extra_booking")?.let { booking ->
                showFragment(ExtendBookingFragment.createForBooking(booking))
            } ?: run {
                intent.getLongExtra("extra_booking_id", -1).takeIf { it != -1L }?.let { bookingId ->
                    showFragment(ExtendBookingFragment.createForBookingId(bookingId))
                }
            }
        }
    }
}
