/*
 * Drives the booking-extension flow against the test server: each test launches the activity named
 * by ExtendBookingIntents.createIntent for the booking made in bookTomorrow, taps through the
 * suggested options or the time picker, confirms, and checks the new end both in the activity's
 * result and by fetching the booking back from the server. Server answers arrive on a background
 * thread, so every wait goes through waitUntil, which steps the main looper. The texts and
 * allButtons helpers walk the view tree, and options forces a layout so the RecyclerView has child
 * rows to tap.
 */
package com.eldezo.driverApp.extend

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import com.lorvivik.extend.R
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ExtendBookingIntents
import unnamed.RequestState
import unnamed.createGooglePay

/**
 * The extend part's jobs, from the intent the parking pass starts the extension with, on what is
 * tapped and picked, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ExtendBookingJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by bookTomorrow before each test; the guest test replaces it with a booking made through
     * the app's repository.
     */
    private lateinit var booking: Booking

    /** A signed-in driver with a saved card and a three-hour booking tomorrow at 10:00. */
    @Before
    fun bookTomorrow() = runBlocking {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // A random address per test, so each test signs up a new account.
        val email = "driver-${UUID.randomUUID()}@example.com"
        Arrive.accountService.createAccount(email, "Dana", "Driver", "secret42", null, false)
        // Fails setUp at once if login did not succeed, rather than later inside a test.
        assertTrue(Arrive.oAuthService.login(email, "secret42") is NetworkResponse.Success)
        // The activity is only created, not set up; it is just passed to
        // CreditCardTokenizer.newInstance.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        Arrive.paymentMethodService.createPaymentMethod(CreditCardTokenizer.newInstance(host), "4111111111111111", "123", "12/2030", "02110", "", true)
        // The cast throws if booking failed, failing the test in setUp.
        booking = (Arrive.bookingService.bookParking(bookingTomorrow()) as NetworkResponse.Success).body
    }

    private fun bookingTomorrow(email: String? = null): BookingRequest = runBlocking {
        // At 10:00 in the lot's zone, so the times the tests pick lie on the booking's day wherever the tests run.
        val start = ZonedDateTime.now(ZoneId.of("America/New_York")).plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
        // single() requires exactly one quote for the three-hour window, and one purchase option
        // below, so the request is unambiguous.
        val quote = (Arrive.quoteService.getQuotes(QueryParam.Builder().setLocationId("3002").build(),
            start.toOffsetDateTime().toString(), start.plusHours(3).toOffsetDateTime().toString()) as NetworkResponse.Success).body.single()
        val option = quote.purchaseOptions.single()
        // getValue takes the USD price and throws if the option has none; email stays null for the
        // signed-in case and is set for a guest.
        BookingRequest(option.id, option.price.getValue("USD"), paymentMethodNonce = "card:Visa:1111:12/2030:test", email = email)
    }

    /**
     * Reads the booking back by id and authorization code, so assertions check what the server
     * stored and not only what the screen returned.
     */
    private fun serverBooking(): Booking = runBlocking { (Arrive.bookingService.getBooking(booking.id, booking.authorizationCode) as NetworkResponse.Success).body }

    /**
     * The activity class comes from the intent's component, so the test launches whatever class
     * the intent targets.
     */
    private fun launch(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    /** Runs the main looper until [done] holds (the server answers on a background thread). */
    private fun waitUntil(done: () -> Boolean) {
        // At most 200 rounds: each advances the looper clock 50 ms (10 s in all) and sleeps 25 ms
        // of real time (5 s in all) to let the background thread answer.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.options(): RecyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind its rows as
        // children, so getChildAt finds them.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Null when the id is absent from the current layout, which the waits treat as not yet done.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun Activity.openCheckoutOfFirstOption() {
        waitUntil { findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        options().getChildAt(0).performClick()
        // A non-empty payment description marks the checkout as loaded.
        waitUntil { text(R.id.paymentDescriptionText)?.isNotEmpty() == true }
    }

    private fun Activity.extendedBooking(): Booking {
        // The activity finishes after a successful extension; the result code and the booking in
        // its result intent are then read.
        waitUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getParcelableExtra("result_extra_booking")!!
    }

    @Test
    fun extendsByTheFirstSuggestedHourWithTheSavedCard() {
        val extend = launch(ExtendBookingIntents.createIntent(app, booking))
        waitUntil { extend.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        assertEquals("Congress Street Lot", extend.text(R.id.nameTextView))
        val rows = extend.options()
        assertEquals(listOf("+1h", "+2h", "+3h"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.extraTimeTextView).text.toString() })

        extend.openCheckoutOfFirstOption()
        assertTrue(extend.text(R.id.paymentDescriptionText)!!.contains("1111"))
        extend.findViewById<View>(R.id.confirmChangesButton).performClick()

        // One hour past the booking's original end, e.g. 13:00 becomes 14:00 for the 10:00 to
        // 13:00 booking.
        val newEnd = ZonedDateTime.parse(booking.endTime).plusHours(1).toInstant()
        assertEquals(newEnd, ZonedDateTime.parse(extend.extendedBooking().endTime).toInstant())
        assertEquals(newEnd, ZonedDateTime.parse(serverBooking().endTime).toInstant())
    }

    @Test
    fun aGuestExtendsWithAGooglePayNonceByItsAuthorizationCode() {
        // Signed out, the driver books as a guest: the app keeps the booking in its guest storage.
        Arrive.configuration.authenticatedTokenManager.clear()
        // The app's own repository is used so the booking lands in its guest storage, which the
        // last assertion reads.
        val bookings = MainApplication.getAppComponent(app).bookingsRepository()
        // blockingLast waits for the stream to complete and takes its final state, which must be
        // Success.
        booking = (bookings.bookParking(bookingTomorrow("guest-${UUID.randomUUID()}@example.com")).blockingLast() as RequestState.Success).data
        val extend = launch(ExtendBookingIntents.createIntent(app, booking))
        // The guest has no saved payment method to show.
        waitUntil { extend.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        extend.options().getChildAt(0).performClick()
        // With no saved method the test waits on the amount due instead of the payment
        // description.
        waitUntil { extend.text(R.id.amountDueText)?.isNotEmpty() == true }
        extend.findViewById<View>(R.id.paymentMethodLayout).performClick()
        // Tapping the payment row starts a selection activity for result; the test answers it
        // directly with a Google Pay method instead of running that screen.
        val selection = shadowOf(extend).nextStartedActivityForResult
        shadowOf(extend).receiveResult(selection.intent, Activity.RESULT_OK, Intent().putExtra("selected_payment_method", createGooglePay()))
        extend.findViewById<View>(R.id.confirmChangesButton).performClick()

        val newEnd = ZonedDateTime.parse(booking.endTime).plusHours(1).toInstant()
        assertEquals(newEnd, ZonedDateTime.parse(extend.extendedBooking().endTime).toInstant())
        assertEquals(newEnd, ZonedDateTime.parse(serverBooking().endTime).toInstant())
        // PARKING lists the guest's bookings from that storage, which keeps the new end.
        assertEquals(newEnd, ZonedDateTime.parse(bookings.getAllBookingsLocal().blockingFirst().single().endTime).toInstant())
    }

    @Test
    fun anotherTimePickedInTheTimePickerIsPricedThenPaid() {
        val extend = launch(ExtendBookingIntents.createIntent(app, booking))
        waitUntil { extend.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        extend.findViewById<View>(R.id.selectAnotherTimeButton).performClick()
        waitUntil { extend.findViewById<View>(R.id.applyButton) != null }
        // the header's name reads on what lies behind it: the app bar's fill if opaque, else the page
        val page = (extend.window.decorView.background as ColorDrawable).color
        val bar = (extend.findViewById<View>(R.id.appBarLayout).background as MaterialShapeDrawable).fillColor!!.defaultColor
        val name = extend.findViewById<View>(R.id.timePriceHeaderView).findViewById<TextView>(R.id.nameTextView)
        // 4.5:1 is the WCAG AA minimum contrast for normal text.
        assertTrue(ColorUtils.calculateContrast(name.currentTextColor, if (Color.alpha(bar) == 255) bar else page) >= 4.5)

        extend.findViewById<SelectDateAndTimeView>(R.id.selectDateAndTimeView).findViewById<View>(com.lorvivik.R.id.timeContainer).performClick()
        waitUntil { extend.supportFragmentManager.fragments.any { it is DialogFragment } }
        val picker = extend.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        // Hour and minute are picked by button label: 14 then 30 sets 14:30, past the 13:00 end.
        picker.allButtons().first { it.text == "14" }.performClick()
        picker.allButtons().first { it.text == "30" }.performClick()
        picker.findViewById<View>(com.lorvivik.R.id.bsp_done).performClick()
        extend.findViewById<View>(R.id.applyButton).performClick()
        waitUntil { extend.text(R.id.paymentDescriptionText)?.isNotEmpty() == true }
        extend.findViewById<View>(R.id.confirmChangesButton).performClick()

        // Built from the booking's end with hour and minute set to 14:30, so it keeps the end's
        // date and offset.
        val newEnd = ZonedDateTime.parse(booking.endTime).withHour(14).withMinute(30).toInstant()
        assertEquals(newEnd, ZonedDateTime.parse(extend.extendedBooking().endTime).toInstant())
        assertEquals(newEnd, ZonedDateTime.parse(serverBooking().endTime).toInstant())
    }

    /**
     * Collects the text of every TextView in the tree, depth first, so a dialog's title and
     * message can be matched as exact strings.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Every Button in the tree, depth first; the picker's hour and minute cells are found among
     * them by label.
     */
    private fun View.allButtons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allButtons() }
        else -> emptyList()
    }

    @Test
    fun anExtensionTheServerRefusesShowsTheErrorDialog() {
        // Cancelling first makes the server refuse the extension, which the activity reports once
        // it loads.
        runBlocking { assertTrue(Arrive.bookingService.cancelBooking(booking.id) is NetworkResponse.Success) }
        val extend = launch(ExtendBookingIntents.createIntent(app, booking))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val texts = dialog.window!!.decorView.texts()
        assertTrue("Extension not available" in texts)
        assertTrue("This booking was cancelled, so it can't be extended." in texts)
        // The server's end time is unchanged, so the refusal wrote nothing.
        assertEquals(ZonedDateTime.parse(booking.endTime).toInstant(), ZonedDateTime.parse(serverBooking().endTime).toInstant())
    }

    @Test
    fun anotherTimeNotPastTheCurrentEndIsRefusedWithoutAskingTheServer() {
        val extend = launch(ExtendBookingIntents.createIntent(app, booking))
        waitUntil { extend.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        extend.findViewById<View>(R.id.selectAnotherTimeButton).performClick()
        waitUntil { extend.findViewById<View>(R.id.applyButton) != null }
        extend.findViewById<SelectDateAndTimeView>(R.id.selectDateAndTimeView).findViewById<View>(com.lorvivik.R.id.timeContainer).performClick()
        waitUntil { extend.supportFragmentManager.fragments.any { it is DialogFragment } }
        val picker = extend.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        // Two-digit hour an hour before the end, matching the picker's zero-padded labels; an end
        // at 09:00 gives "08".
        val anHourBeforeTheEnd = "%02d".format(ZonedDateTime.parse(booking.endTime).minusHours(1).hour)
        picker.allButtons().first { it.text == anHourBeforeTheEnd }.performClick()
        picker.findViewById<View>(com.lorvivik.R.id.bsp_done).performClick()
        extend.findViewById<View>(R.id.applyButton).performClick()
        // Only the main looper is idled, with no wait loop: the refusal message is expected
        // without a server round trip.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Sorry, this booking can't be extended for that length of time." in extend.window.decorView.texts())
        assertEquals(ZonedDateTime.parse(booking.endTime).toInstant(), ZonedDateTime.parse(serverBooking().endTime).toInstant())
    }
}
