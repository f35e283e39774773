/*
 * Books three hours at location 3002 as a guest with a random email, then opens ReceiptActivity
 * with the booking in EXTRA_BOOKING. The first test checks the name, pass number, total, duration
 * and price rows, and that close finishes the activity. The second copies the same booking with
 * isOnDemand set, which changes the number's label and shows the gate help with the booking id.
 * Each test sets an Android ID before booking and closes its activity controller through use.
 */
package com.eldezo.driverApp.home.parking.receipt

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.ZonedDateTime
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ReceiptActivityTest {

    /** A guest books three hours at the stand-in server's location 3002 ($9.00). */
    private fun bookAtTheServer(): Booking = runBlocking {
        // Tomorrow at 10:00 keeps the booking in the future, and it is quoted for three hours
        // until 13:00.
        val start = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId("3002").build(), start.toOffsetDateTime().toString(),
            start.plusHours(3).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        val option = quotes.body.single().purchaseOptions.single()
        // The amount is sent as the fixed string "9.00", and a random UUID in the email gives each
        // run its own guest.
        val booked = Arrive.bookingService.bookParking(
            BookingRequest(option.id, "9.00", paymentMethodNonce = "card:Visa:1111:12/2030:test",
                email = "guest-${UUID.randomUUID()}@example.com")
        ) as NetworkResponse.Success
        booked.body
    }

    @Test
    fun receiptShowsTheBookingItsTimesAndWhatWasPaid() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val booking = bookAtTheServer()
        val intent = Intent(app, ReceiptActivity::class.java).putExtra(ReceiptActivity.EXTRA_BOOKING, booking)

        // use closes the controller when the block ends, even when an assertion throws.
        Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
            assertEquals(booking.location.name, text(R.id.nameTextView))
            assertEquals("Parking pass #${booking.id}", text(R.id.receiptNumberTextView))
            assertEquals("$9.00", text(R.id.topTotalTextView))
            // The 10:00 to 13:00 booking shows its length as whole hours, here "3 hrs".
            assertEquals("3 hrs", text(R.id.durationTextView))
            // not an on-demand session: no gate help
            assertEquals(View.GONE, activity.findViewById<View>(R.id.stuckAtTheGateTextView).visibility)
            // the parking price row ("Subtotal"), no coupon or credits
            val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(1, rows.adapter!!.itemCount)

            activity.findViewById<View>(R.id.closeButton).performClick()
            // Close only has to start finishing the activity; isFinishing turns true once finish
            // has been called.
            assertEquals(true, activity.isFinishing)
        }
    }

    @Test
    fun onDemandSessionGetsAReceiptNumberAndTheGateHelpWithItsParkingId() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // copy changes only isOnDemand, so the id, location and times stay as the server returned
        // them.
        val booking = bookAtTheServer().copy(isOnDemand = true)
        val intent = Intent(app, ReceiptActivity::class.java).putExtra(ReceiptActivity.EXTRA_BOOKING, booking)

        Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            // The same id is shown, but an on-demand booking's number is labelled "Receipt"
            // instead of "Parking pass".
            assertEquals("Receipt #${booking.id}", activity.findViewById<TextView>(R.id.receiptNumberTextView).text.toString())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stuckAtTheGateTextView).visibility)
            assertEquals("Parking id: ${booking.id}", activity.findViewById<TextView>(R.id.referenceParkingIdTextView).text.toString())
        }
    }
}
