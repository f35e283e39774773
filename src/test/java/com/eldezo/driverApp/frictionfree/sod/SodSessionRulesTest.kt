/*
 * Robolectric tests that host the start-on-demand fragments in a bare AppCompatActivity and check
 * what a signed-out parker and a signed-in parker see, and which activity each tap starts. The
 * ticket poll is driven directly through SodStartTicketPoller. It runs against the app component's
 * tickets repository, and a delegating copy of that repository replaces only the remote load to
 * inject errors. The companion's helpers chain: sodToken calls location to find the on-demand
 * configuration, and gateScan hands that token to the stub server and gets a ticket id back. setUp
 * sets only the device id, so each test signs in for itself when it needs an account.
 */
package com.eldezo.driverApp.frictionfree.sod

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.eldezo.driverApp.frictionfree.sod.active.SodActiveSessionFragment
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import io.reactivex.Observable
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
import unnamed.LocationModel
import unnamed.RequestState
import unnamed.SodStartTicketPoller
import unnamed.SodStartTicketState
import unnamed.TicketsRepository
import unnamed.formatIsoDateTime
import java.io.IOException
import java.time.ZonedDateTime

/** The start-on-demand screens' rules: who gets the gate code, what the ticket poll reports, the promo code's override. */
@RunWith(RobolectricTestRunner::class)
class SodSessionRulesTest {

    /**
     * Robolectric's application for this test, used to reach the app component and to set up
     * accounts.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AccountTestSupport.setDeviceId(app)
    }

    /**
     * Builds the activity through create, start and resume, then adds the fragment with commitNow,
     * so the fragment's views exist when this returns and the caller can look them up on the
     * activity.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun signedOutParkerIsAskedToSignInAndGetsNoCode() {
        val activity = host(SodStartSessionFragment.newInstance(location("3001")))
        // Waits until the sign-in action text is on screen before reading any view state.
        AccountTestSupport.waitFor { activity.shows(activity.getString(R.string.action_signInToStartParking)) }
        // Signed out, the code container stays GONE, so no gate code is offered.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scanCodeContainer).visibility)
        activity.findViewById<View>(R.id.signInListItem).performClick()
        // nextStartedActivityForResult consumes the recorded start, and the non-null assertion
        // fails the test if the tap started nothing.
        assertEquals("com.eldezo.driverApp.login.LoginActivity", shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun signedInParkerVerifiesThePhoneBeforeTheCodeShows() {
        // The test expects the account made here to be asked to verify its phone instead of being
        // offered the code.
        AccountTestSupport.signedInUser(app)
        val activity = host(SodStartSessionFragment.newInstance(location("3001")))
        AccountTestSupport.waitFor { activity.shows(activity.getString(R.string.action_verifyPhone)) }
        assertFalse(activity.shows(activity.getString(R.string.action_signInToStartParking)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scanCodeContainer).visibility)
        activity.findViewById<View>(R.id.verifyPhoneView).performClick()
        assertEquals("com.eldezo.driverApp.verifyphone.VerifyPhoneActivity", shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun ticketPollReportsNoSessionYetTheStartedSessionAndLostConnection() {
        AccountTestSupport.signedInUser(app)
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        val token = sodToken("3001")
        val poller = SodStartTicketPoller(tickets)
        // Before any gate scan, the poller's first emission for this token is HasInternet: the
        // load worked but no session has started yet.
        assertEquals(SodStartTicketState.HasInternet, poller.execute(SodStartTicketPoller.Params(token)).blockingFirst())
        // The server starts a session for this token and returns the new ticket's id.
        val id = gateScan("3001", token)
        val started = poller.execute(SodStartTicketPoller.Params(token)).blockingFirst()
        // The cast throws if the poller reports any other state, which also fails the test.
        assertEquals(id, (started as SodStartTicketState.TicketStarted).ticket.id)

        // Through Kotlin class delegation, every TicketsRepository member forwards to the real
        // repository except loadTicketsRemote, which emits one error state carrying the given
        // throwable.
        fun failing(error: Throwable) = SodStartTicketPoller(object : TicketsRepository by tickets {
            override fun loadTicketsRemote(): Observable<RequestState<List<Ticket>>> = Observable.just(RequestState.error(error))
        }).execute(SodStartTicketPoller.Params(token)).blockingFirst()
        // An IOException is reported as NoInternet, while the IllegalStateException on the next
        // line still reports HasInternet, so in these two cases only the I/O failure counts as
        // lost connection.
        assertEquals(SodStartTicketState.NoInternet, failing(IOException("offline")))
        assertEquals(SodStartTicketState.HasInternet, failing(IllegalStateException("server error")))
    }

    @Test
    fun promoCodeOnTheSessionIsOnlyReplacedOnceTheParkerAgrees() {
        AccountTestSupport.signedInUser(app)
        // The saved card is set up before the scan and the validation that follow.
        TicketsRepositoryTest.savedCard()
        val id = gateScan("3001", sodToken("3001"))
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        // Applies the promo code SAVE2 to the started ticket. blockingLast waits for the final
        // emission.
        val state = tickets.validateTicket(id, "sod", "SAVE2").blockingLast()
        // check throws IllegalStateException with the state's text if validation did not succeed,
        // so the failure shows the server's answer.
        check(state is RequestState.Success) { state.toString() }
        val ticket = state.data
        val activity = host(SodActiveSessionFragment.newInstance(ticket))
        AccountTestSupport.waitFor { activity.shows("SAVE2") }
        activity.findViewById<View>(R.id.promoCodeOrValidateView).performClick()
        // With a code already on the session, the tap starts no activity. A confirmation dialog
        // comes first.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button is the parker agreeing to replace the code.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the click posted, so the promo activity's start is recorded before
        // the next line reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val promo = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity", promo.component!!.className)
        // The ticket id travels as extra_id. getLongExtra returns 0 if it is missing, which would
        // not equal id.
        assertEquals(id, promo.getLongExtra("extra_id", 0))
    }

    companion object {
        /**
         * Asks for on-demand quotes at id for a window from now to one hour ahead. The cast throws
         * unless the last emission is Success, and single throws unless exactly one quote comes
         * back.
         */
        fun location(id: String): LocationModel {
            val quotes = MainApplication.getAppComponent(RuntimeEnvironment.getApplication()).quoteRepository()
            return (quotes.getOnDemandLocationQuote(id, ZonedDateTime.now().formatIsoDateTime(),
                ZonedDateTime.now().plusHours(1).formatIsoDateTime()).blockingLast() as RequestState.Success).data.single().location
        }

        /**
         * The signed-in account's start-on-demand token, as the start screen shows it for [locationId]. The SDK, started once
         * a process, loads tokens when the login state changes; the tests' accounts follow each other without a sign-out.
         */
        fun sodToken(locationId: String): String {
            // configId!! throws if the location has no start-on-demand configuration.
            val type = location(locationId).onDemandIntegrations.sod.configId!!
            // Takes the first configured SDK extension that is an ArriveBleExtension. first throws
            // NoSuchElementException if there is none.
            val manager = (com.ixlarix.android.sdk.Arrive.configuration.extensions
                .first { it is com.ixlarix.android.sdk.ble.ArriveBleExtension } as com.ixlarix.android.sdk.ble.ArriveBleExtension).integrationTokenManager
            // runBlocking runs both token-manager calls on the test thread and returns the token
            // from the last expression.
            return kotlinx.coroutines.runBlocking {
                // Reloads before reading. Because accounts change between tests without a
                // sign-out, the tokens held could otherwise belong to an earlier account.
                manager.loadIntegrationTokens()
                manager.getSodIntegrationToken(type)
            }
        }

        /** The gate's stand-in scans [token] at [locationId]; the server starts or ends the session. */
        fun gateScan(locationId: String, token: String): Long =
            AccountTestSupport.onStubServer("sodGateScan", locationId, token) as Long
    }
}
