/*
 * Hosts the receipt screen by showing a ReceiptFragment for the Booking passed in the launching
 * intent.
 */
package com.eldezo.driverApp.home.parking.receipt

import android.os.Bundle
import com.ixlarix.android.sdk.bookings.Booking
import unnamed.BaseFragmentActivity

class ReceiptActivity: BaseFragmentActivity() {

    companion object {

        const val EXTRA_BOOKING = "extra_booking"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is restored, so the intent is read and a fragment created only on
        // first creation; the !! throws if the extra is missing.
        if (savedInstanceState == null) {
            val receipt = intent.getParcelableExtra<Booking>(EXTRA_BOOKING)!!
            showFragment(ReceiptFragment.newInstance(receipt))
        }
    }
}
