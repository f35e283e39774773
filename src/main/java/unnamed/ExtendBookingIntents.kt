package unnamed

import android.content.Context
import android.content.Intent
import com.ixlarix.android.sdk.bookings.Booking

/**
 * Opens the extend screen for a booking (ExtendBookingActivity, by class name). The screens also
 * name it ExtendBookingRoute and ExtendBookingActivityLauncher.
 */
object ExtendBookingIntents : NamedItem {

    override val name: String
        get() = "com.eldezo.driverApp.extend.ExtendBookingActivity"

    fun createIntent(context: Context, booking: Booking): Intent =
        intentFor(context, this).putExtra("extra_booking", booking)
}
