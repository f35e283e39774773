/*
 * Books parking through the SDK's quote and booking services, opens the pass screen for that
 * booking under Robolectric and checks what the screen shows and where its buttons lead.
 * `bookAtTheServer` asks for quotes over a three-hour window at a location id, takes the one
 * purchase option and books it, returning the server's Booking. `open` starts ParkingPassActivity
 * from the intent ParkingPassIntents builds for that booking. Different location ids give passes
 * with different settings, so a test can open several passes in turn, each closed at the end of
 * its `use` block. Asynchronous results are awaited with `waitUntil`, which sleeps in real time
 * and drains the main looper between checks.
 */
package com.eldezo.driverApp.parkingpass

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.dialogs.fragments.installapp.InstallAppDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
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
        // Gives every test the same ANDROID_ID, which the screens read as the device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** A guest (or the signed-in driver) books three hours at the stand-in server's [locationId], starting at [start]. */
    private fun bookAtTheServer(start: ZonedDateTime, locationId: String = "3002"): Booking = runBlocking {
        // Start and end are sent as offset date-time strings, three hours apart; the cast to
        // Success throws on any error response, failing the test at once.
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId(locationId).build(), start.toOffsetDateTime().toString(),
            start.plusHours(3).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        // Both `single()` calls require the location to return exactly one quote with exactly one
        // purchase option; any other count throws.
        val option = quotes.body.single().purchaseOptions.single()
        // The price is taken in USD and must be present; a random e-mail per call keeps each guest
        // booking separate.
        val booked = Arrive.bookingService.bookParking(
            BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test",
                email = "guest-${UUID.randomUUID()}@example.com")
        ) as NetworkResponse.Success
        booked.body
    }

    /**
     * Ten o'clock tomorrow in the default zone, with seconds and nanos cleared, so bookings made
     * from it start well in the future.
     */
    private val tomorrow = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)

    /**
     * `setup()` brings the activity to the resumed, visible state; the caller owns the returned
     * controller and closes it.
     */
    private fun open(booking: Booking): ActivityController<ParkingPassActivity> =
        Robolectric.buildActivity(ParkingPassActivity::class.java, ParkingPassIntents.createIntent(app, booking)).setup()

    /**
     * Polls for up to five seconds of wall time, sleeping 20 ms and draining the main looper each
     * round, so work done on other threads can post its results; the final assert fails with a
     * message when the time runs out.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * The cast throws if the most recent dialog is not a MaterialDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Returns the text only when the view and all its ancestors are visible, so null in the
     * asserts means the view is hidden, not that its text is blank.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }

    @Test
    fun passShowsWhatItsLocationAndValidationGive() {
        // Signs a driver in first, so this pass can show a name; the later passes in this test are
        // also booked while signed in.
        AccountTestSupport.signedInUser(app)
        // Location 3006 gives a pass with a print requirement, airport directions and no
        // validation text, as the asserts below expect.
        val airport = bookAtTheServer(tomorrow, "3006")
        open(airport).use { controller ->
            val activity = controller.get()
            assertEquals("Pass value: $${airport.passValue["USD"]}", activity.text(R.id.passValueTextView))
            assertEquals("Uncovered, self parking", activity.text(R.id.parkingTypeTextView))
            assertEquals(null, activity.text(R.id.noteForAttendantTextView))
            assertEquals("Dana Driver", activity.text(R.id.nameOnPassTextView))
            assertEquals("This pass must be printed before arrival.", activity.text(R.id.requiresPrintoutTextView))
            assertEquals("Park any time after", activity.text(R.id.startTimeTitleTextView))
            assertEquals("Leave your car in any marked space and wait at the shuttle shelter.", activity.text(R.id.gettingToTextView))
            assertEquals(1, activity.findViewById<RecyclerView>(R.id.toAirportRecyclerView).adapter!!.itemCount)
            assertEquals("207-555-0142", activity.text(R.id.fromAirportNoteTextView))
            assertEquals(null, activity.text(R.id.validationTextView))
            // the print reminder reads on its red box and gives the sentence once
            val box = (activity.findViewById<View>(R.id.passContainer).background as ColorDrawable).color
            for (id in listOf(R.id.bookingTitle, R.id.body)) {
                assertTrue(ColorUtils.calculateContrast(activity.findViewById<TextView>(id).currentTextColor, box) >= 4.5)
            }
            assertEquals("This pass must be printed before arrival.", activity.text(R.id.body))
            assertFalse(activity.text(R.id.printNotice)!!.contains("printed"))
        }
        // Location 3007 gives an attendant pass with a validation note and no name, print notice
        // or airport section.
        open(bookAtTheServer(tomorrow, "3007")).use { controller ->
            val activity = controller.get()
            assertEquals("Covered, attendant parking", activity.text(R.id.parkingTypeTextView))
            assertEquals("Show this pass to the attendant.", activity.text(R.id.noteForAttendantTextView))
            assertEquals("Scan this pass at the exit after your ticket.", activity.text(R.id.validationTextView))
            assertEquals(null, activity.text(R.id.nameOnPassTextView))
            assertEquals(null, activity.text(R.id.requiresPrintoutTextView))
            assertEquals(null, activity.text(R.id.toAirportHeader))
            // The page colour is read from the background of the app bar's parent and must equal
            // one fixed ARGB value.
            val page = ((activity.findViewById<View>(R.id.appbar).parent as View).background as ColorDrawable).color
            assertEquals(0xFFBBDEFB.toInt(), page)
            // the header's text lies on the page's colour, not on an opaque bar of its own
            val bar = (activity.findViewById<View>(R.id.appbar).background as MaterialShapeDrawable).fillColor!!.defaultColor
            // If the bar's fill is fully opaque (alpha 255), the header text lies on the bar; with
            // any transparency the contrast is measured against the page instead, so a fill with
            // alpha 0 makes `behind` the page colour.
            val behind = if (Color.alpha(bar) == 255) bar else page
            assertTrue(ColorUtils.calculateContrast(activity.findViewById<TextView>(R.id.venueName).currentTextColor, behind) >= 4.5)
            // Here the Bluetooth banner must stay hidden, while the pass for location 3004 below
            // shows it.
            assertFalse(activity.findViewById<View>(R.id.enableBluetoothBanner).isShown)
        }
        // a gate over Bluetooth: Bluetooth is off and the location permission not given
        open(bookAtTheServer(tomorrow, "3004")).use { controller ->
            val activity = controller.get()
            // The test turns on neither Bluetooth nor the location permission, so both banners are
            // expected from the environment's own state.
            assertTrue(activity.findViewById<View>(R.id.enableBluetoothBanner).isShown)
            assertTrue(activity.findViewById<View>(R.id.enableLocationBanner).isShown)
        }
    }

    @Test
    fun passButtonsOpenTheCalendarTheShareSheetTheStepsAndTheProfile() {
        AccountTestSupport.signedInUser(app)
        val booking = bookAtTheServer(tomorrow, "3007")
        open(booking).use { controller ->
            val activity = controller.get()
            // The header button starts a calendar insert whose title is the location name and
            // whose description begins with the numbered entry step.
            activity.findViewById<View>(R.id.bookingHeaderButton).performClick()
            val calendar = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_INSERT, calendar.action)
            assertEquals(booking.location.name, calendar.getStringExtra(CalendarContract.Events.TITLE))
            assertTrue(calendar.getStringExtra(CalendarContract.Events.DESCRIPTION)!!.startsWith("1) Take a ticket at the entry gate."))

            activity.findViewById<View>(R.id.bookingDetailsButton).performClick()
            // The details button starts a chooser, so the share intent itself is read from its
            // EXTRA_INTENT; its text carries the pass link after ": ".
            val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val url = share.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter(": ")
            // Everything after `authorization_code=` in the link is used as the code to fetch the
            // booking again, which shows that the shared link reaches the same booking.
            val shared = runBlocking { Arrive.bookingService.getBooking(booking.id, url.substringAfter("authorization_code=")) }
            assertEquals(booking.id, (shared as NetworkResponse.Success).body.id)

            activity.findViewById<View>(R.id.parkingInstructionsButton).performClick()
            assertTrue(activity.findViewById<View>(R.id.validationStepsSection).isShown)
            // The instructions button reveals the steps section, which lists two validation steps
            // for location 3007.
            assertEquals(2, activity.findViewById<RecyclerView>(R.id.validationStepsRecyclerView).adapter!!.itemCount)
        }
        open(bookAtTheServer(tomorrow, "3006")).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.nameOnPassInfoButton).performClick()
            // The info button opens a dialog whose positive action starts the profile screen.
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            assertEquals("com.eldezo.driverApp.profile.ProfileActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // run as an instant app, the pass offers to install the app
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.apply {
            // Setting PRIVATE_FLAG_INSTANT on the package's ApplicationInfo makes the app report
            // itself as an instant app; the flag stays set for the rest of this test, so this pass
            // is opened last.
            privateFlags = privateFlags or ApplicationInfo.PRIVATE_FLAG_INSTANT
        }
        open(bookAtTheServer(tomorrow)).use { controller ->
            val activity = controller.get()
            // The install offer is added as a dialog fragment through posted work, so the looper
            // is drained before the fragments are counted.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<InstallAppDialogFragment>().size)
            assertTrue(activity.findViewById<View>(R.id.installButton).isShown)
        }
    }

    @Test
    fun passShowsTheBookingItsScanCodeDirectionsAndExtend() {
        // This booking is made without signing in, so it is a guest booking at the default
        // location 3002.
        val booking = bookAtTheServer(tomorrow)
        open(booking).use { controller ->
            val activity = controller.get()
            assertEquals(booking.location.name, activity.findViewById<TextView>(R.id.venueName).text.toString())
            assertEquals("Pass #${booking.id}", activity.findViewById<TextView>(R.id.passNumberTextView).text.toString())
            val scanCode = activity.findViewById<ImageView>(R.id.scanCodeImageView)
            // The scan-code bitmap is set asynchronously, so the test waits for a BitmapDrawable
            // before clicking the image.
            waitUntil { scanCode.drawable is BitmapDrawable }

            scanCode.performClick()
            val viewer = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.scancodeviewer.ScanCodeViewerActivity", viewer.component!!.className)
            // The viewer gets the booking's scan code string under extra_data.
            assertEquals(booking.scanCode, viewer.getStringExtra("extra_data"))

            activity.findViewById<View>(R.id.directionsButton).performClick()
            val entrance = booking.location.entrances[0].coordinates
            // The directions intent's data must hold daddr with the first entrance's two
            // coordinates, in their stored order, printed as doubles.
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("daddr=${entrance[0].toDouble()},${entrance[1].toDouble()}"))

            activity.findViewById<View>(R.id.extendTimeButton).performClick()
            val extend = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.extend.ExtendBookingActivity", extend.component!!.className)
            // The extend screen receives the whole Booking as a parcelable under extra_booking.
            assertEquals(booking.id, extend.getParcelableExtra<Booking>("extra_booking")!!.id)
        }
    }

    @Test
    fun cancelledBookingIsCancelledAtTheServerAndLeavesTheUpcomingList() {
        val booking = bookAtTheServer(tomorrow)
        open(booking).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.cancelBookingButton).performClick()
            // Confirming the dialog sends the cancel request; the activity then finishes with
            // RESULT_CANCELED and a true result_extra_booking_canceled flag.
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            waitUntil { activity.isFinishing }
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("result_extra_booking_canceled", false))
        }
        // `blockingLast` blocks until the bookings stream completes and takes its final state,
        // which must be a Success without the cancelled booking.
        val listed = BaseApplication.from(app).bookingsRepository().observeBookingsWithState().blockingLast() as RequestState.Success
        assertFalse(listed.data.any { it.id == booking.id })
    }

    @Test
    fun gateOpensOnlyDuringTheBooking() {
        // This booking starts tomorrow at 10:00, so the server refuses the gate and the result
        // dialog shows the refusal title and message.
        open(bookAtTheServer(tomorrow)).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.openGateButton).performClick()
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            // The result dialog follows the confirm dialog, so each round re-reads the latest
            // dialog's title; the title view may not exist yet, hence the safe call.
            waitUntil { latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title)?.text == "The gate did not open" }
            assertEquals("The gate opens only during the booking",
                latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        }
        val now = ZonedDateTime.now().withSecond(0).withNano(0)
        // For a booking starting five minutes from now, the same two clicks are expected to end in
        // the opened-gate dialog.
        open(bookAtTheServer(now.plusMinutes(5))).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.openGateButton).performClick()
            latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
            waitUntil { latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title)?.text == "Gate opened" }
        }
    }

    @Test
    fun changedVehicleIsKeptByTheServerAndShown() {
        AccountTestSupport.signedInUser(app)
        val booking = bookAtTheServer(tomorrow)
        // The vehicle is created through the app's vehicle API before the pass opens, so its data
        // can be handed back as if picked in the vehicle list.
        val vehicle = runBlocking { BaseApplication.from(app).vehicleApi().addVehicle("Blue car", "PARK42", "MA", true) }
            as RequestState.Success
        open(booking).use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.changeVehicleButton).performClick()
            val picker = shadowOf(activity).nextStartedActivity
            assertEquals("com.eldezo.driverApp.vehicles.VehiclesActivity", picker.component!!.className)
            // `receiveResult` delivers the vehicle to the activity as the picker's RESULT_OK
            // result under selected_vehicle, without running the picker.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_vehicle", vehicle.data))
            // The vehicle label changes asynchronously, so the test waits for the new vehicle's
            // name.
            waitUntil { activity.findViewById<TextView>(R.id.vehicleTextView).text.toString() == "Blue car" }
        }
        // Fetching the booking again from the server, with no authorization code, confirms that
        // the server itself stored the new plate.
        val kept = runBlocking { Arrive.bookingService.getBooking(booking.id, null) } as NetworkResponse.Success
        assertEquals("PARK42", kept.body.vehicle!!.licensePlateNumber)
    }

    @Test
    fun passOfALocationWhosePhotoHasNoAddressShowsNoImage() {
        val booked = bookAtTheServer(tomorrow)
        val noUrl = PhotoSize("", 0, 0)
        // Copies the booking with a single photo whose three sizes have no address and zero
        // dimensions; every other field is left as booked.
        val booking = booked.copy(embedded = booked.embedded.copy(location = booked.location.copy(photos = listOf(Photo(0, PhotoSizes(noUrl, noUrl, noUrl))))))
        open(booking).use { controller ->
            // The image loader fails the load, as it does an unreachable address, and the header keeps no image.
            waitUntil { ShadowLog.getLogsForTag("Glide").any { it.msg == "Load failed for " && it.throwable is IllegalArgumentException } }
            // After the failed load the header image view holds no drawable at all.
            assertEquals(null, controller.get().findViewById<ImageView>(R.id.passImage).drawable)
        }
    }
}
