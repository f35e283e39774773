package com.eldezo.driverApp.parkingpass

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.location.photo.Photo
import com.ixlarix.android.sdk.location.photo.PhotoSize
import com.ixlarix.android.sdk.location.photo.PhotoSizes
import com.ixlarix.android.sdk.parameters.QueryParam
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import unnamed.BaseApplication
import unnamed.ParkingPassIntents
import unnamed.RequestState
import java.time.ZonedDateTime
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ParkingPassActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** A guest books three hours at the stand-in server's location 3002, starting at [start]. */
    private fun bookAtTheServer(start: ZonedDateTime): Booking = runBlocking {
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId("3002").build(), start.toOffsetDateTime().toString(),
            start.plusHours(3).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        val option = quotes.body.single().purchaseOptions.single()
        val booked = Arrive.bookingService.bookParking(
            BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test",
                email = "guest-${UUID.randomUUID()}@example.com")
        ) as NetworkResponse.Success
        booked.body
    }

    private val tomorrow = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)

    private fun open(booking: Booking): ActivityController<ParkingPassActivity> =
        Robolectric.buildActivity(ParkingPassActivity::class.java, ParkingPassIntents.createIntent(app, booking)).setup()

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("condition not met in time", condition())
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun passShowsTheBookingItsScanCodeDirectionsAndExtend() {
        val booking = bookAtTheServer(tomorrow)
        open(booking).use { controller ->
            val activity = controller.get()
            assertEquals(booking.location.name, activity.findViewById<TextView>(R.id.venueName).text.toString())
            assertEquals("Pass #${booking.id}", activity.findViewById<TextView>(R.id.passNumberTextView).text.toString())
            val scanCode = activity.findViewById<ImageView>(R.id.scanCodeImageView)
            waitUntil { scanCode.drawable is BitmapDrawable }

            scanCode.performClick()
            val viewer = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.scancodeviewer.ScanCodeViewerActivity", viewer.component!!.className)
            assertEquals(booking.scanCode, viewer.getStringExtra("extra_data"))

            activity.findViewById<View>(R.id.directionsButton).performClick()
            val entrance = booking.location.entrances[0].coordinates
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("daddr=${entrance[0].toDouble()},${entrance[1].toDouble()}"))

            activity.findViewById<View>(R.id.extendTimeButton).performClick()
            val extend = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.extend.ExtendBookingActivity", extend.component!!.className)
            assertEquals(booking.id, extend.getParcelableExtra<Booking>("extra_booking")!!.id)
        }
    }

    @Test
    fun cancelledBookingIsCancelledAtTheServerAndLeavesTheUpcomingList() {
        val booking = bookAtTheServer(tomorrow)
        open(booking).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.cancelBookingButton).performClick()
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            waitUntil { activity.isFinishing }
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("result_extra_booking_canceled", false))
        }
        val listed = BaseApplication.from(app).bookingsRepository().observeBookingsWithState().blockingLast() as RequestState.Success
        assertFalse(listed.data.any { it.id == booking.id })
    }

    @Test
    fun gateOpensOnlyDuringTheBooking() {
        open(bookAtTheServer(tomorrow)).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.openGateButton).performClick()
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            waitUntil { latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title)?.text == "The gate did not open" }
            assertEquals("The gate opens only during the booking",
                latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        }
        val now = ZonedDateTime.now().withSecond(0).withNano(0)
        open(bookAtTheServer(now.plusMinutes(5))).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.openGateButton).performClick()
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            waitUntil { latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title)?.text == "Gate opened" }
        }
    }

    @Test
    fun changedVehicleIsKeptByTheServerAndShown() {
        val booking = bookAtTheServer(tomorrow)
        // the booking signed the guest in; the vehicle goes on that account
        val vehicle = runBlocking { BaseApplication.from(app).vehicleApi().addVehicle("Blue car", "PARK42", "MA", true) }
            as RequestState.Success
        open(booking).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.changeVehicleButton).performClick()
            val picker = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.vehicles.VehiclesActivity", picker.component!!.className)
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_vehicle", vehicle.data))
            waitUntil { activity.findViewById<TextView>(R.id.vehicleTextView).text.toString() == "Blue car" }
        }
        val kept = runBlocking { Arrive.bookingService.getBooking(booking.id, null) } as NetworkResponse.Success
        assertEquals("PARK42", kept.body.vehicle!!.licensePlateNumber)
    }

    @Test
    fun passOfALocationWhosePhotoHasNoAddressShowsNoImage() {
        val booked = bookAtTheServer(tomorrow)
        val noUrl = PhotoSize("", 0, 0)
        val booking = booked.copy(embedded = booked.embedded.copy(location = booked.location.copy(photos = listOf(Photo(0, PhotoSizes(noUrl, noUrl, noUrl))))))
        open(booking).use { controller ->
            // The image loader fails the load, as it does an unreachable address, and the header keeps no image.
            waitUntil { ShadowLog.getLogsForTag("Glide").any { it.msg == "Load failed for " && it.throwable is IllegalArgumentException } }
            assertEquals(null, controller.get().findViewById<ImageView>(R.id.passImage).drawable)
        }
    }
}
