/*
 * Drives the checkout screens from start to finish under Robolectric. Each test builds a launch
 * intent and starts its activity with launch. It then waits on the main looper with waitUntil
 * while server calls finish, taps views, and checks the totals, dialogs, snackbars and started
 * activities that follow. signInWithCard sets up sign-in and a saved card directly through the
 * SDK's services. bookedPass reads a purchase's booking from the parking-pass intent, and the
 * tests compare it with what serverBookings lists. The device id is fixed and stored tokens are
 * cleared before each test, so every test starts signed out.
 */
package com.eldezo.driverApp.checkout

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.eldezo.driverApp.checkout.error.LoadingErrorFragment
import com.eldezo.driverApp.checkout.location.LocationDetailsFragment
import com.eldezo.driverApp.checkout.timepicker.TimePickerActivity
import com.google.android.material.snackbar.Snackbar
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import com.lorvivik.R
import java.math.BigDecimal
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID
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
import org.robolectric.shadows.ShadowDialog
import com.eldezo.driverApp.MainApplication
import unnamed.CheckoutIntents
import unnamed.ParkingPassIntents
import unnamed.RequestState
import unnamed.UserAccount

/**
 * The checkout's jobs, from the intent the app opens checkout with (a location searched for a
 * time), on what is tapped and typed, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tomorrow at exactly 10:00 in the JVM's default zone. Every search window runs from here for
     * three hours. Minutes, seconds and nanos are zeroed because the first test compares the
     * booking's local clock time with this value.
     */
    private val start = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
    /**
     * JUnit makes a new instance for each test method, so each test registers its own fresh
     * address when createAccount runs.
     */
    private val email = "driver-${UUID.randomUUID()}@example.com"

    @Before
    fun device() {
        // Fixes the ANDROID_ID before the app or the SDK reads it, so every test sees the same
        // device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Clearing the stored tokens starts each test signed out, and the guest and signed-out
        // tests rely on that. signInWithCard logs in again where a driver is needed.
        Arrive.configuration.authenticatedTokenManager.clear()
    }

    /** A signed-in driver whose saved card is the default payment method. */
    private fun signInWithCard() = runBlocking {
        // createAccount's result isn't checked. The login assertion on the next line is what fails
        // if the account wasn't made.
        Arrive.accountService.createAccount(email, "Dana", "Driver", "secret42", null, false)
        assertTrue(Arrive.oAuthService.login(email, "secret42") is NetworkResponse.Success)
        // The tokenizer needs an activity as its host. Robolectric builds this one without running
        // any of its lifecycle.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        // The result isn't checked here. The tests later see the card through the checkout's
        // payment method view.
        Arrive.paymentMethodService.createPaymentMethod(CreditCardTokenizer.newInstance(host), "4111111111111111", "123", "12/2030", "02110", "", true)
    }

    /**
     * Casts straight to Success, so a failed listing throws ClassCastException and fails the test
     * rather than returning an empty list.
     */
    private fun serverBookings(): List<Booking> = runBlocking { (Arrive.bookingService.getBookings() as NetworkResponse.Success).body }

    /**
     * Starts whichever activity the intent's component names. This lets app intent helpers, and
     * intents taken off a started-activity shadow, run as real activities. setup() carries the
     * activity through create, start and resume. An intent without a component fails at the !!
     * operator.
     */
    fun launch(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    /**
     * Defaults to one location id. The window is start to start plus three hours, written as ISO
     * offset date-times.
     */
    private fun searchIntent(locationId: String = "3002") = CheckoutIntents.createLocationIntent(app, locationId,
        startDateTime = start.toOffsetDateTime().toString(), endDateTime = start.plusHours(3).toOffsetDateTime().toString())

    /** Runs the main looper until [done] holds (the server answers on a background thread). */
    private fun waitUntil(done: () -> Boolean) {
        // Runs up to 200 rounds. Each round advances the looper clock 50 ms and then sleeps 25 ms
        // of real time, so the wait gives up after about 5 s of sleep. The real sleep gives
        // background threads time to post their results to the main looper.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The check runs after the looper has drained, so a condition that is already true is
            // found in the first round.
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Returns null when the view is absent, so an equality check fails instead of throwing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * isShown also needs every ancestor to be visible. A missing view counts as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** From the location's details, Continue to book opens the checkout, priced by the server. */
    fun FragmentActivity.continueToCheckout(name: String = "Congress Street Lot") {
        // Waits for the details fragment to inflate its view, then checks the shown name against
        // the expected location.
        waitUntil { supportFragmentManager.fragments.any { it is LocationDetailsFragment && it.view != null } }
        assertEquals(name, text(R.id.name))
        findViewById<View>(R.id.continueToBookButton).performClick()
        // A non-empty total means the quote has been priced, so callers can assert the amount
        // right after this returns.
        waitUntil { supportFragmentManager.fragments.any { it is CheckoutFragment && it.view != null } && text(R.id.totalTextView)?.isNotEmpty() == true }
    }

    private fun FragmentActivity.enterPromoCode(code: String) {
        findViewById<View>(R.id.promoCodeButton).performClick()
        // Assumes the promo button's dialog is the latest one shown and that its custom view is an
        // EditText. Both casts fail otherwise.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.getCustomView() as EditText).setText(code)
        // Only submits the code. Callers wait for the promo text or a snackbar themselves.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
    }

    /**
     * Returns the booking passed to the parking-pass screen, read from its extra_booking
     * parcelable.
     */
    fun FragmentActivity.bookedPass(): Booking {
        // The latest screen started; one a launcher started before (its onboarding) may wait under it.
        waitUntil { shadowOf(this).peekNextStartedActivityForResult()?.intent?.component?.className == "com.eldezo.driverApp.parkingpass.ParkingPassActivity" }
        // Pops the intent that the peek found, so a second call waits for a new pass screen.
        val pass = shadowOf(this).nextStartedActivityForResult.intent
        return pass.getParcelableExtra("extra_booking")!!
    }

    @Test
    fun signedInDriverBooksWithTheSavedCardAndAPromoCodeAtTheServersPrice() {
        // Signs in before launch, so the checkout opens for a driver who already has a default
        // card.
        signInWithCard()
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        // $9.00 is the server's price for the three-hour window.
        assertEquals("$9.00", checkout.text(R.id.totalTextView))
        waitUntil { checkout.shown(R.id.purchaseButton) && checkout.shown(R.id.paymentMethodView) }
        // A personal card's booking asks for no expense memo.
        assertFalse(checkout.shown(R.id.memoEditText))

        // The server answers the code asynchronously, so the next line waits for the code to be
        // shown before reading the new total.
        checkout.enterPromoCode("SAVE5")
        waitUntil { checkout.text(R.id.promoCodeTextView) == "SAVE5" }
        // $9.00 falls to $4.00, so the code takes $5.00 off.
        assertEquals("$4.00", checkout.text(R.id.totalTextView))
        checkout.findViewById<View>(R.id.purchaseButton).performClick()

        val booking = checkout.bookedPass()
        // single fails if the server lists this id twice or not at all.
        val kept = serverBookings().single { it.id == booking.id }
        // compareTo ignores scale, so a server value such as 4.00 still equals 4.
        assertEquals(0, BigDecimal("4").compareTo(BigDecimal(kept.pricePaid.getValue("USD"))))
        // The searched times are the location's own clock times.
        assertEquals(start.toLocalDateTime(), ZonedDateTime.parse(kept.startTime).toLocalDateTime())
    }

    @Test
    fun eventsParkingOpensStraightAtCheckout() {
        // The event intent carries a location id and an event id. It opens the checkout without
        // the details screen, so the test waits directly for the checkout fragment.
        val checkout = launch(CheckoutIntents.createEventIntent(app, "3003", 7001))
        waitUntil { checkout.supportFragmentManager.fragments.any { it is CheckoutFragment && it.view != null } && checkout.text(R.id.totalTextView)?.isNotEmpty() == true }
        assertTrue(checkout.text(R.id.eventMessageTextView)!!.startsWith("Harbor Hawks vs. Lake Lions at "))
        // No driver is signed in here, so the Google Pay button shows.
        assertTrue(checkout.shown(R.id.googlePayButton))
    }

    @Test
    fun signedOutDriverIsSentToSignInThenBooks() {
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        // Signed out, the checkout offers Add payment in place of the purchase button.
        assertTrue(checkout.shown(R.id.addPaymentButton))
        checkout.findViewById<View>(R.id.addPaymentButton).performClick()
        val login = shadowOf(checkout).nextStartedActivityForResult
        assertEquals("com.eldezo.driverApp.login.LoginActivity", login.intent.component!!.className)

        // Sign-in happens through the SDK while the login screen is pending. Its result is then
        // delivered by hand.
        signInWithCard()
        val account = UserAccount(1, email, "Dana", "Driver", "", false, false)
        // Delivers RESULT_OK with an account extra as the answer to the intent the checkout
        // started. The checkout must then show the purchase button and the payment method.
        shadowOf(checkout).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("account", account))
        waitUntil { checkout.shown(R.id.purchaseButton) && checkout.shown(R.id.paymentMethodView) }
        checkout.findViewById<View>(R.id.purchaseButton).performClick()

        val booking = checkout.bookedPass()
        // Uses any rather than single, since this only checks that the booking exists on the
        // server.
        assertTrue(serverBookings().any { it.id == booking.id })
    }

    @Test
    fun timesPickedInTheTimePickerAreQuotedAgain() {
        signInWithCard()
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        // Looks up editTimesButton inside the checkout fragment's own view, so a view with the
        // same id elsewhere in the activity isn't the one clicked.
        val screen = checkout.supportFragmentManager.fragments.filterIsInstance<CheckoutFragment>().single().requireView()
        screen.findViewById<View>(R.id.editTimesButton).performClick()
        val picker = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(TimePickerActivity::class.java.name, picker.intent.component!!.className)

        // The picker hands back clock times: the same start, two hours instead of three.
        shadowOf(checkout).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
            .putExtra(TimePickerActivity.RESULT_EXTRA_START_TIME, "${start.toLocalDate()}T10:00:00")
            .putExtra(TimePickerActivity.RESULT_EXTRA_END_TIME, "${start.toLocalDate()}T12:00:00"))
        // Two hours at the rate that priced three hours at $9.00 gives $6.00. The wait covers the
        // fresh quote from the server.
        waitUntil { checkout.text(R.id.totalTextView) == "$6.00" }
    }

    @Test
    fun earlyBirdStayAsksForTheRatesTermsAndItsPassNamesThem() {
        signInWithCard()
        // Tomorrow in the lot's zone, with the seconds the app's search times keep; 10:00 to 16:00 is by the hour.
        val day = ZonedDateTime.now(ZoneId.of("America/New_York")).plusDays(1).withMinute(0).withSecond(51).withNano(0)
        // Uses another location id, with both times built in that lot's zone.
        val checkout = launch(CheckoutIntents.createLocationIntent(app, "3001", startDateTime = day.withHour(10).toOffsetDateTime().toString(),
            endDateTime = day.withHour(16).toOffsetDateTime().toString()))
        checkout.continueToCheckout("Harbor Street Garage")
        // Ten to sixteen is six hours, and $24.00 works out to $4.00 an hour.
        assertEquals("$24.00", checkout.text(R.id.totalTextView))

        // The picker hands back 9:00 to 15:00, which the early-bird rate prices; Purchase first asks for its terms.
        val screen = checkout.supportFragmentManager.fragments.filterIsInstance<CheckoutFragment>().single().requireView()
        // The times are edited in the same way as in the time picker test. Here the start moves
        // one hour earlier and the end one hour earlier.
        screen.findViewById<View>(R.id.editTimesButton).performClick()
        val picker = shadowOf(checkout).nextStartedActivityForResult
        shadowOf(checkout).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
            .putExtra(TimePickerActivity.RESULT_EXTRA_START_TIME, day.withHour(9).toLocalDateTime().toString())
            .putExtra(TimePickerActivity.RESULT_EXTRA_END_TIME, day.withHour(15).toLocalDateTime().toString()))
        // The early-bird stay from 9:00 to 15:00 costs $15.00, against $24.00 for the same six
        // hours by the hour.
        waitUntil { checkout.text(R.id.totalTextView) == "$15.00" && checkout.shown(R.id.purchaseButton) && checkout.shown(R.id.paymentMethodView) }
        checkout.findViewById<View>(R.id.purchaseButton).performClick()
        // The purchase doesn't go through yet. It first shows the early-bird terms dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Arrive by 9:00AM and leave after 3:00PM to park at this rate.",
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        // Accepting the terms lets the purchase continue to the pass screen, which bookedPass then
        // reads.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // Opens the pass for the booking the purchase handed on, to check how it shows early-bird
        // times.
        val pass = launch(ParkingPassIntents.createIntent(app, checkout.bookedPass()))
        assertEquals(app.getString(R.string.title_park), pass.text(R.id.startTimeTitleTextView))
        // Each time line ends with a range whose two ends are the same time, the arrive-by and
        // depart-after limits. The shown text also serves as the assertion message.
        assertTrue(pass.text(R.id.startTimeTextView), pass.text(R.id.startTimeTextView)!!.endsWith(", 9:00AM – 9:00AM"))
        assertTrue(pass.text(R.id.endTimeTextView), pass.text(R.id.endTimeTextView)!!.endsWith(", 3:00PM – 3:00PM"))
    }

    @Test
    fun guestBooksWithAGooglePayNonce() {
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        assertTrue(checkout.shown(R.id.googlePayButton))
        // The tap goes to payButton, whose id comes from the com.lorvivik R class rather than the
        // checkout's own.
        checkout.findViewById<View>(com.lorvivik.R.id.payButton).performClick()

        // The guest holds the booking by its authorization code.
        val booking = checkout.bookedPass()
        // Fetching by id together with the authorization code, with nobody signed in, shows that
        // the code alone gives access to the booking.
        assertEquals(booking.id, runBlocking { (Arrive.bookingService.getBooking(booking.id, booking.authorizationCode) as NetworkResponse.Success).body.id })
    }

    @Test
    fun guestVehicleWithABlankStateComesBackToCheckout() {
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        // Opens vehicle selection. Robolectric doesn't start activities itself, so each screen's
        // intent is taken from the shadow and launched with launch.
        checkout.findViewById<View>(R.id.addLicensePlateLayout).performClick()
        val select = shadowOf(checkout).nextStartedActivityForResult.intent
        val vehicles = launch(select)
        // The vehicle list starts the guest form at once, with no tap.
        val guest = shadowOf(vehicles).nextStartedActivityForResult.intent
        val form = launch(guest)
        // Only the plate number is filled in, and the state is left blank.
        form.findViewById<EditText>(R.id.licensePlateNumberEditText).setText("gst4821")
        form.findViewById<View>(R.id.saveButton).performClick()
        // Saving finishes the form. Its result code and intent are then forwarded by hand, from
        // the form to the vehicle list and from the list to the checkout.
        waitUntil { form.isFinishing }

        shadowOf(vehicles).receiveResult(guest, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitUntil { vehicles.isFinishing }
        shadowOf(checkout).receiveResult(select, shadowOf(vehicles).resultCode, shadowOf(vehicles).resultIntent)
        waitUntil { checkout.shown(R.id.licensePlateTextView) }
        // The plate comes back exactly as typed, lowercase included.
        assertEquals("gst4821", checkout.text(R.id.licensePlateTextView))
    }

    @Test
    fun anAirportLotTellsOfItsShuttlesAndAValetGarageOfKeysOperatorAndLargeVehicleFeeAndAsksForTheVehicleSizeFirst() {
        // The airport lot's quote is under an enhanced airport venue: its details show the shuttle times.
        val airport = launch(searchIntent("3006"))
        waitUntil { airport.shown(R.id.shuttleTimesTitle) }
        // One to-airport shuttle entry, and the from-airport note shows the phone number.
        assertEquals(1, airport.findViewById<RecyclerView>(R.id.toAirportList).adapter!!.itemCount)
        assertEquals("207-555-0142", airport.text(R.id.fromAirportNoteText))
        // Collapsed, the section shows the to-airport times and its Show more, which reveals the from-airport times and folds them again.
        val showMore = airport.findViewById<TextView>(R.id.showMoreButton)
        val fromAirport = airport.findViewById<View>(R.id.fromAirportList)
        // Heights are only meaningful after layout. When collapsed, the from-airport list has zero
        // height while Show more still takes space.
        waitUntil { showMore.height > 0 && fromAirport.height == 0 }
        showMore.performClick()
        waitUntil { fromAirport.height > 0 && showMore.height > 0 && showMore.text == "Show less" }
        showMore.performClick()
        waitUntil { fromAirport.height == 0 && showMore.height > 0 && showMore.text == "Show more" }

        // A second location, opened in its own checkout activity, for the valet garage checks.
        val checkout = launch(searchIntent("3010"))
        waitUntil { checkout.supportFragmentManager.fragments.any { it is LocationDetailsFragment && it.view != null } }
        assertTrue(checkout.shown(R.id.keysHeldMessage))
        assertEquals("$7.00 fee for large vehicles", checkout.text(R.id.largeVehicleFee))
        assertEquals("Operated by Midtown Garages", checkout.text(R.id.operatedBy))
        // The keys notice carries over from the details screen to the checkout.
        checkout.findViewById<View>(R.id.continueToBookButton).performClick()
        waitUntil { checkout.supportFragmentManager.fragments.any { it is CheckoutFragment && it.view != null } }
        assertTrue(checkout.shown(R.id.keysMayBeHeldTextView))
        // The vehicle size is required: until it is chosen, neither the total nor the checkout button shows.
        assertFalse(checkout.shown(R.id.checkoutButtonSection))
        assertFalse(checkout.shown(R.id.totalAmountTextView))

        // Size options are searched among the list's laid-out children, so the oversize option
        // must be on screen. single fails if no label matches or if several do.
        val sizes = checkout.findViewById<View>(R.id.vehicleSizeView).findViewById<RecyclerView>(R.id.purchaseOptionRecyclerView)
        (0 until sizes.childCount).map { sizes.getChildAt(it) }.single { it.findViewById<TextView>(R.id.name).text == "Oversize (SUV, van)" }.performClick()
        // The total and the checkout button section only appear once a size is chosen.
        waitUntil { checkout.shown(R.id.checkoutButtonSection) && checkout.text(R.id.totalTextView) == "$22.00" }
    }

    @Test
    fun payingWithTheBusinessProfileAsksForAnExpenseMemo() {
        signInWithCard()
        // The business profile is created through the app's own repository, taken from its
        // component graph, rather than through the SDK directly.
        val methods = MainApplication.getAppComponent(app).paymentMethodsRepository()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        methods.createBusinessProfile("receipts@example.com", "5555555555554444", "123", "12/2030", "02110", CreditCardTokenizer.newInstance(host))
            .filter { it !is RequestState.Loading }.blockingFirst()
        // Only a Success state ends this wait. Its data is the payment method handed back as the
        // selection result below.
        val business = (methods.loadBusinessProfilePaymentMethod(true).filter { it is RequestState.Success }.blockingFirst() as RequestState.Success).data
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        waitUntil { checkout.shown(R.id.paymentMethodView) }
        checkout.findViewById<View>(R.id.paymentMethodView).performClick()
        val selection = shadowOf(checkout).nextStartedActivityForResult
        // The business method arrives as the selection screen's result under
        // selected_payment_method.
        shadowOf(checkout).receiveResult(selection.intent, Activity.RESULT_OK, Intent().putExtra("selected_payment_method", business))
        // The memo field is checked straight after the result, with no wait.
        assertTrue(checkout.shown(R.id.memoEditText))
    }

    @Test
    fun promoCodeTheServerRejectsShowsItsMessage() {
        signInWithCard()
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        checkout.enterPromoCode("NOPE")
        // Waits for a snackbar view to exist. Its text must then be the invalid-code message.
        waitUntil { checkout.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.error_sorryThatCodeIsInvalid), checkout.text(com.google.android.material.R.id.snackbar_text))
        // The rejected code leaves the $9.00 total unchanged.
        assertEquals("$9.00", checkout.text(R.id.totalTextView))
    }

    @Test
    fun purchaseTheServerRefusesShowsThePurchaseError() {
        signInWithCard()
        val checkout = launch(searchIntent())
        checkout.continueToCheckout()
        waitUntil { checkout.shown(R.id.paymentMethodView) }
        // The card is removed from the account (on another device) before the driver buys with it.
        runBlocking {
            // single assumes the account holds only the card that signInWithCard added.
            val card = (Arrive.paymentMethodService.getPaymentMethods() as NetworkResponse.Success).body.single()
            Arrive.paymentMethodService.deletePaymentMethod(card.id)
        }
        checkout.findViewById<View>(R.id.purchaseButton).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.title_purchaseFailed), (ShadowDialog.getLatestDialog() as MaterialDialog).findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text.toString())
        // Nothing is started after the failure, so no pass screen opens.
        assertEquals(null, shadowOf(checkout).peekNextStartedActivityForResult())
    }

    @Test
    fun purchaseOfATimeSoldOutMeanwhileShowsTheTimeUnavailableError() {
        // A day that no other test books, as the server keeps its bookings for the whole run.
        val day = start.plusDays(4)
        signInWithCard()
        val checkout = launch(CheckoutIntents.createLocationIntent(app, "3002",
            startDateTime = day.toOffsetDateTime().toString(), endDateTime = day.plusHours(3).toOffsetDateTime().toString()))
        checkout.continueToCheckout()
        waitUntil { checkout.shown(R.id.paymentMethodView) }
        // The lot's last spaces for the same clock times are booked (from another device) before the driver buys.
        runBlocking {
            // Books the same window 25 times, each on a freshly fetched quote. The driver's
            // purchase that follows then finds those times taken.
            repeat(25) {
                // The times are passed as local clock times without an offset.
                val quotes = Arrive.quoteService.getQuotes(QueryParam.Builder().setLocationId("3002").build(),
                    day.toLocalDateTime().toString(), day.plusHours(3).toLocalDateTime().toString()) as NetworkResponse.Success
                val option = quotes.body.single().purchaseOptions.single()
                Arrive.bookingService.bookParking(BookingRequest(option.id, option.price.getValue("USD"), paymentMethodNonce = "card:Visa:1111:12/2030:test"))
            }
        }
        checkout.findViewById<View>(R.id.purchaseButton).performClick()
        waitUntil { checkout.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        // The purchase fails with a snackbar rather than the purchase-failed dialog.
        assertEquals(app.getString(R.string.error_locationUnavailableForSelectedTimes), checkout.text(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun quoteThatCannotBeLoadedShowsTheErrorAndRetries() {
        // A location id the server can't quote, so the error fragment appears instead of the
        // details.
        val checkout = launch(searchIntent("9999"))
        waitUntil { checkout.supportFragmentManager.fragments.any { it is LoadingErrorFragment && it.view != null } }
        checkout.findViewById<View>(R.id.retryButton).performClick()
        // After the retry, the test waits again for the error fragment and the retry button. This
        // location fails the same way a second time, and the button is offered again.
        waitUntil { checkout.supportFragmentManager.fragments.any { it is LoadingErrorFragment && it.view != null } && checkout.shown(R.id.retryButton) }
        assertTrue(checkout.shown(R.id.retryButton))
    }
}
