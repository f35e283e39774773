package unnamed

import android.content.Context
import android.content.Intent
import com.ixlarix.android.sdk.bookings.Booking

/**
 * Opens a booking's parking pass (ParkingPassActivity, by class name). The screens also name it
 * ParkingPassRoute, ParkingPassActivityLauncher and BookingRoute. isNewBooking marks a booking
 * just made, isNewExtendedBooking one just extended; the pass reads both.
 */
object ParkingPassIntents : NamedItem {

    override val name: String
        get() = "com.eldezo.driverApp.parkingpass.ParkingPassActivity"

    fun createIntent(context: Context, booking: Booking, isNewBooking: Boolean = false,
                     isNewExtendedBooking: Boolean = false): Intent =
        intentFor(context, this).apply {
            putExtra("extra_booking", booking)
            putExtra("extra_is_new_booking", isNewBooking)
            putExtra("extra_is_new_extended_booking", isNewExtendedBooking)
        }

    fun createParkingPassIntent(context: Context, booking: Booking, isNewBooking: Boolean): Intent =
        createIntent(context, booking, isNewBooking)
}
