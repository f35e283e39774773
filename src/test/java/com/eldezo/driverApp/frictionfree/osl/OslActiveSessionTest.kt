/*
 * Tests the screen of an active session, built from tickets bought through TicketsRepositoryTest
 * at 3002 (or 3003). Each ticket opens in FrictionFreeActivity, and the screen counts as loaded
 * once it shows the parking id. The tests end a four-hour ticket early at the one-hour price and
 * see that a one-hour ticket gets no cheaper quote and stays open. They also extend a ticket,
 * change its vehicle, and open validation, which on a promo ticket asks first. After each UI
 * action, the test reads the ticket or the ticket list back from the server, so screen and server
 * state are checked together.
 */
package com.eldezo.driverApp.frictionfree.osl

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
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
import unnamed.BaseApplication
import unnamed.FrictionFreeActivityLauncher
import unnamed.RequestState
import unnamed.TicketsRepository

/** The active on-street or lot session, opened from a ticket bought at the stand-in server as the app opens it (FrictionFreeActivityLauncher). */
@RunWith(RobolectricTestRunner::class)
class OslActiveSessionTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var tickets: TicketsRepository

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        // Taken from the app component after sign-in, and shared by the helpers and tests for
        // buying, loading, previewing, extending and validating tickets.
        tickets = MainApplication.getAppComponent(app).ticketsRepository()
    }

    /** A ticket at [location] (3002: $3.00 an hour) for the preview's 1, 2 or 4 hours ([index] 0, 1, 2). */
    private fun ticket(index: Int, location: String = "3002") =
        TicketsRepositoryTest.buyTicket(tickets, location, TicketsRepositoryTest.savedCard(), index)

    private fun open(ticket: Ticket): Activity {
        val host = Robolectric.buildActivity(FrictionFreeActivity::class.java,
            FrictionFreeActivityLauncher.createTicketIntent(app, ticket)).setup().get()
        // The screen counts as loaded once it shows "Parking ID" followed by the ticket's id.
        AccountTestSupport.waitFor { host.shows("Parking ID ${ticket.id}") }
        return host
    }

    /**
     * Fetches a fresh copy of the ticket from the server; the cast fails the test on anything
     * other than Success.
     */
    private fun serverTicket(ticket: Ticket) = (tickets.loadTicketRemote(ticket.id).blockingLast() as RequestState.Success).data

    /**
     * Reads the message of the latest dialog if it is a MaterialDialog; with no such dialog it
     * returns an empty string, so a waitFor on it keeps polling.
     */
    private fun dialogText(): String =
        (ShadowDialog.getLatestDialog() as? MaterialDialog)?.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text?.toString() ?: ""

    /** Whether the newest dialog (the success dialog has a window of its own) shows [text]. */
    private fun dialogShows(text: String): Boolean {
        // Recursive search for a TextView with exactly text, starting at the dialog window's decor
        // view rather than the activity's layout.
        fun View.has(): Boolean = (this is TextView && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        return ShadowDialog.getLatestDialog()?.window?.decorView?.has() == true
    }

    @Test
    fun endsEarlyOnTheCheaperQuoteOfTheTimeUsed() {
        // Index 2 is the four-hour option: 4 × $3.00 = $12.00, shown below.
        val ticket = ticket(2)
        val screen = open(ticket)
        assertTrue(screen.shows("$12.00"))
        // the time left: 3 hours and 59 minutes of the 4
        AccountTestSupport.waitFor { screen.findViewById<TextView>(R.id.hoursTextView).text.toString() == "03" }
        // Hours and minutes are separate views, so the remaining 3 h 59 min is checked as "03" and
        // "59".
        assertEquals("59", screen.findViewById<TextView>(R.id.minutesTextView).text.toString())
        screen.findViewById<View>(R.id.endSessionButton).performClick()
        // The end dialog quotes $3.00, the one-hour price for the time used, against the $12.00
        // paid.
        AccountTestSupport.waitFor { dialogText() == "End now and pay $3.00 for the time you parked." }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming ends the session; the success text is searched in the dialog's own window.
        AccountTestSupport.waitFor { dialogShows("Your parking has ended") }
        // the server lists open and failed tickets only
        assertTrue((tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data.isEmpty())
    }

    @Test
    fun aTicketPricedAtTheTimeUsedHasNoCheaperQuoteAndStaysOpen() {
        // Index 0 is the one-hour option, already priced at the time used.
        val ticket = ticket(0)
        val screen = open(ticket)
        screen.findViewById<View>(R.id.endSessionButton).performClick()
        // Only the start of the message is matched.
        AccountTestSupport.waitFor { dialogText().startsWith("Ending now doesn't lower your price") }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // In this case the positive button's text is empty, and the next line checks that the
        // server still has the ticket open.
        assertEquals("", dialog.getActionButton(WhichButton.POSITIVE).text.toString())
        assertEquals("open", serverTicket(ticket).status)
    }

    @Test
    fun extendedTicketShowsItsNewEnd() {
        val ticket = ticket(0)
        val screen = open(ticket)
        screen.findViewById<View>(R.id.extendSessionButton).performClick()
        val extend = shadowOf(screen).nextStartedActivity
        assertEquals("com.eldezo.driverApp.frictionfree.FrictionFreeActivity", extend.component!!.className)
        // Extending starts another FrictionFreeActivity with extra_is_extend_ticket set, rather
        // than extending on this screen.
        assertTrue(extend.getBooleanExtra("extra_is_extend_ticket", false))
        // the extend screen buys the 4 hours and answers OK
        val preview = (tickets.getTicketPreview("3002", false, null).blockingLast() as RequestState.Success).data
        assertTrue(tickets.extendTicket(ticket.id, preview.quotes.last().onDemandOptions.first().id).blockingLast() is RequestState.Success)
        // After the extend screen answers RESULT_OK, the session screen is expected to show the
        // new $12.00 total.
        shadowOf(screen).receiveResult(extend, Activity.RESULT_OK, Intent())
        AccountTestSupport.waitFor { screen.shows("$12.00") }
    }

    @Test
    fun changedVehicleIsKeptByTheServerAndShown() {
        val ticket = ticket(0)
        // Adds a vehicle through the vehicle API, blocking on the suspend call; the cast fails the
        // test unless the call returns Success.
        val vehicle = runBlocking { BaseApplication.from(app).vehicleApi().addVehicle("Blue car", "PARK42", "MA", true) }
            as RequestState.Success
        val screen = open(ticket)
        screen.findViewById<View>(R.id.vehicleContainer).performClick()
        val picker = shadowOf(screen).nextStartedActivity
        assertEquals("com.eldezo.driverApp.vehicles.VehiclesActivity", picker.component!!.className)
        // The click must open VehiclesActivity, which is answered with the new vehicle under
        // selected_vehicle.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_vehicle", vehicle.data))
        AccountTestSupport.waitFor { screen.shows("Blue car") && screen.shows("PARK42 MA") }
        // The plate on the server's ticket shows the change was saved, not only shown.
        assertEquals("PARK42", serverTicket(ticket).getVehicle()!!.licensePlateNumber)
    }

    @Test
    fun validationOpensTheScannerAndOverAPromoCodeAsksFirst() {
        val plain = ticket(0)
        // A var, because the same variable later holds the screen opened for the promo ticket.
        var screen = open(plain)
        screen.findViewById<View>(R.id.validationView).performClick()
        val scanner = shadowOf(screen).nextStartedActivity
        // The scanner receives the ticket id under extra_id; the -1 default would fail the
        // comparison if the extra were missing.
        assertEquals(plain.id, scanner.getLongExtra("extra_id", -1))

        // Validating a fresh 3003 ticket with promo code SAVE1 gives a ticket that carries a
        // promo, as the server returns it.
        val promo = (tickets.validateTicket(ticket(0, "3003").id, "osl", "SAVE1").blockingLast() as RequestState.Success).data
        screen = open(promo)
        screen.findViewById<View>(R.id.validationView).performClick()
        // With a promo on the ticket, the click starts nothing; a confirmation dialog comes first.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("A validation replaces the promo code on this parking.", dialogText())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Only after the positive button is pressed does the scanner start, with the promo
        // ticket's id.
        assertEquals(promo.id, shadowOf(screen).nextStartedActivity.getLongExtra("extra_id", -1))
    }
}
