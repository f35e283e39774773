/*
 * Drives the session start activity for three jobs, taps its controls as a driver would, and
 * checks each result against the tickets the server returns. The @Before step registers a verified
 * phone, the vehicle OSL777 and a card for the signed-in driver, which are the three things a
 * purchase asks for. Each test launches an activity from a launcher intent and waits for the rate
 * list to fill. It then taps a row and fires the slider's completion listener. Screen work and
 * server replies happen on different threads, so every read of the screen goes through waitUntil.
 * A purchase is checked twice: by the ticket screen intent the activity starts, and by
 * serverTickets().
 */
package com.eldezo.driverApp.frictionfree

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.ui.SlideToActView
import com.eldezo.driverApp.frictionfree.osl.customend.CustomEndTimeFragment
import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.payments.internal.CreateTokenizedPaymentMethodRequestBody
import com.ixlarix.android.sdk.payments.internal.InternalPaymentMethodService
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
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
import unnamed.FrictionFreeActivityLauncher
import unnamed.QuoteModel
import unnamed.RequestState
import unnamed.TicketsRepository
import unnamed.formatIsoDateTime
import unnamed.formatTime
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The on-street and lot session start's jobs, from the intents the app opens it with
 * (FrictionFreeActivityLauncher), on what is tapped, against the stand-in server: a session
 * bought at a rate, one bought to a custom end, and a ticket extended.
 */
@RunWith(RobolectricTestRunner::class)
class OslStartSessionJobsTest {

    /**
     * The Robolectric application of the current test, from which the component and every system
     * service are taken.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use asks MainApplication for the component of
     * this test's application.
     */
    private val component get() = MainApplication.getAppComponent(app)
    private lateinit var tickets: TicketsRepository

    /** A signed-in driver with a verified phone, a default vehicle and a default saved card. */
    @Before
    fun signedInDriver() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = component.ticketsRepository()
        val users = component.userRepository()
        // Appends a random seven-digit number to "555" to make ten digits, for example 555 and
        // 4821937 give 5554821937.
        val phone = "555" + (1_000_000..9_999_999).random()
        // blockingLast waits for the final state of the send, so the code read on the next line
        // has already been issued for this number.
        users.sendPhoneVerification(phone).blockingLast()
        // The verification code is looked up for the same phone string that was just sent, then
        // submitted; anything but Success fails setup.
        assertTrue(users.submitPhoneVerificationCode(phone, AccountTestSupport.sentVerificationCode(phone)).blockingLast() is RequestState.Success)
        // This plate is what driverBuysASessionAtARate later finds on the ticket kept by the
        // server.
        assertTrue(runBlocking { component.vehicleApi().addVehicle("Car", "OSL777", "MA", true) } is RequestState.Success)
        runBlocking {
            // The card is created through the SDK's own Retrofit service instead of an app
            // repository, and the last argument true is passed as with the vehicle.
            val service = Arrive.retrofitBuilder.build().create(InternalPaymentMethodService::class.java)
            assertTrue(service.createPaymentMethod(CreateTokenizedPaymentMethodRequestBody("card:Visa:1111:12/2030:test", "Visa", true)) is NetworkResponse.Success)
        }
    }

    /**
     * Resolves the activity class from the intent's explicit component name. That lets one helper
     * open both launcher intents and a captured startActivityForResult request; setup() takes the
     * activity through create, start and resume, and an intent without a component fails on the
     * !!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    /** Runs the main looper, its clock moving, until [done] holds (the server answers on a background thread). */
    private fun waitUntil(done: () -> Boolean) {
        // At most 400 rounds: up to 20 s of looper clock (400 × 50 ms) and at least 8 s of real
        // sleep (400 × 20 ms) before giving up.
        repeat(400) {
            // idleFor advances Robolectric's paused main-looper clock, so delayed posts run; the
            // real sleep that follows gives the background thread time to deliver its reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits in two stages: first until the start fragment has a view, since the RecyclerView lives
     * inside it, then until the adapter has more than one row.
     */
    private fun FragmentActivity.rates(): RecyclerView {
        waitUntil { supportFragmentManager.fragments.any { it is OslStartSessionFragment && it.view != null } }
        val rates = findViewById<RecyclerView>(R.id.ratesRecyclerView)
        // More than one row is required because the tests tap the last and the second-to-last rows
        // as well as row 0.
        waitUntil { (rates.adapter?.itemCount ?: 0) > 1 }
        return rates
    }

    /** Taps the list's row at [position], scrolled to. */
    private fun RecyclerView.tap(position: Int) {
        // A RecyclerView binds holders only for laid-out rows, so the row is scrolled to and the
        // holder waited for before it is clicked.
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun FragmentActivity.slideToBuy() {
        // The slider container becomes visible only after a rate is picked, so this wait also
        // confirms the tap took effect.
        waitUntil { findViewById<View>(R.id.sliderContainer).visibility == View.VISIBLE }
        // Calls the completion listener directly instead of simulating a drag; the !! fails if the
        // screen never set a listener.
        findViewById<SlideToActView>(R.id.slider).slideCompleteListener!!.invoke()
    }

    /** The lot's on-demand location as the app's quotes give it. */
    private fun lot() = (component.quoteRepository().getOnDemandLocationQuote("3002", ZonedDateTime.now().formatIsoDateTime(),
        ZonedDateTime.now().plusHours(1).formatIsoDateTime()).blockingLast() as RequestState.Success).data.first().location

    /**
     * Reads the tickets from the server rather than the local store, so the assertions reflect
     * what the purchase really saved.
     */
    private fun serverTickets(): List<Ticket> = (tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data

    /** After the success dialog, the bought ticket's screen opens, as a new ticket. */
    private fun FragmentActivity.openedTicket(): Ticket {
        // peek leaves the intent queued; nextStartedActivity on the following line then takes it
        // off the queue.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val opened = shadowOf(this).nextStartedActivity
        assertEquals("com.eldezo.driverApp.frictionfree.FrictionFreeActivity", opened.component!!.className)
        assertTrue(opened.getBooleanExtra("extra_is_new_ticket", false))
        return opened.getParcelableExtra("extra_ticket")!!
    }

    @Test
    fun driverBuysASessionAtARate() {
        // The location intent carries the quoted lot from lot(), which is how the screen knows
        // what to show and quote.
        val screen = launch(FrictionFreeActivityLauncher.createLocationIntent(app, lot()))
        val rates = screen.rates()
        assertTrue(screen.shows("Congress Street Lot"))
        rates.tap(0)
        screen.slideToBuy()

        val ticket = screen.openedTicket()
        // single() fails unless the server holds exactly one ticket, so the purchase created
        // exactly one.
        val kept = serverTickets().single()
        assertEquals(ticket.id, kept.id)
        assertEquals("3002", kept.getLocation().id)
        assertEquals("OSL777", kept.getVehicle()!!.licensePlateNumber)
    }

    @Test
    fun driverBuysASessionToACustomEnd() {
        val screen = launch(FrictionFreeActivityLauncher.createLocationIntent(app, lot()))
        val rates = screen.rates()
        // The last row leads to the custom end screen, which the screen opens for a result.
        rates.tap(rates.adapter!!.itemCount - 1)
        waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        // Clears the started intents so that openedTicket later sees the ticket screen and not
        // this request.
        shadowOf(screen).clearNextStartedActivities()

        // the end picked on the custom end screen: three hours from now, at the lot's clock
        val end = ZonedDateTime.now(ZoneId.of("America/New_York")).plusHours(3)
        // Runs the custom end activity from the captured request, so it receives the same extras
        // the start screen sent.
        val custom = launch(request)
        waitUntil { custom.supportFragmentManager.fragments.any { it is CustomEndTimeFragment && it.view != null } }
        val picker = custom.supportFragmentManager.fragments.filterIsInstance<CustomEndTimeFragment>().single()
        // Date before time, as the picker dialogs report them; the presenter is driven directly
        // instead of through the dialogs.
        picker.presenter.onDateSelected(end.year, end.monthValue, end.dayOfMonth)
        picker.presenter.onTimeSelected(end.hour, end.minute)
        // Finishing is the signal that the picker has set its result, so resultCode and
        // resultIntent can be read.
        waitUntil { custom.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(custom).resultCode)
        val quote = shadowOf(custom).resultIntent.getParcelableExtra<QuoteModel>("quote_result_extra")!!

        // Returns the picker's result to the start screen against the original request, the path
        // an Activity result takes.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(custom).resultIntent)
        // After the result, the list shows one row that ends at the first on-demand option's end
        // time, for example "Until 3:42 PM".
        waitUntil { screen.shows("Until ${quote.onDemandOptions.first().endDateTime.formatTime()}") && rates.adapter!!.itemCount == 1 }
        screen.slideToBuy()

        screen.openedTicket()
        val kept = serverTickets().single()
        // Only hour and minute are picked, so seconds and nanos are dropped before comparing; for
        // example, a pick at 15:42:37.5 is kept as 15:42:00.
        assertEquals(end.withSecond(0).withNano(0).toInstant(), ZonedDateTime.parse(kept.getScheduledEndQuote()!!.maxEnd).toInstant())
    }

    @Test
    fun driverExtendsATicket() {
        // The first payment method is the card registered in @Before.
        val card = (component.paymentMethodsRepository().loadPaymentMethodsRemote().blockingLast() as RequestState.Success).data.first().id
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", card)
        val screen = launch(FrictionFreeActivityLauncher.createExtendTicketIntent(app, ticket))
        val rates = screen.rates()
        // The row just before the custom end row, so it buys a listed rate instead of opening the
        // picker.
        rates.tap(rates.adapter!!.itemCount - 2)
        screen.slideToBuy()

        // An extension ends by finishing with RESULT_OK instead of opening a ticket screen.
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single() shows that the extension changed the existing ticket instead of adding a second
        // one.
        val kept = serverTickets().single()
        assertTrue(ZonedDateTime.parse(kept.getScheduledEndQuote()!!.maxEnd).isAfter(ZonedDateTime.parse(ticket.getScheduledEndQuote()!!.maxEnd)))
    }
}
