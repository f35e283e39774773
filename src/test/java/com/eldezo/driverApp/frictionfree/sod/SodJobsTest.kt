/*
 * Tests sessions at 3001 that a gate scan of the location's code starts and ends, for a parker
 * with a verified phone and a saved card. sodToken gives the code and gateScan plays the gate,
 * returning the ticket id. In the first test, the start screen's 5-second poll finds the ticket
 * while the screen is stopped; the screen shows the started dialog, opens FrictionFreeActivity for
 * the ticket and finishes. In the second, the full-screen code viewer hands the ticket back as its
 * result, and exactly one session screen must open. The last test opens a session, changes its
 * card, and a second scan with the same token ends it.
 */
package com.eldezo.driverApp.frictionfree.sod

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.eldezo.driverApp.frictionfree.sod.SodSessionRulesTest.Companion.gateScan
import com.eldezo.driverApp.frictionfree.sod.SodSessionRulesTest.Companion.location
import com.eldezo.driverApp.frictionfree.sod.SodSessionRulesTest.Companion.sodToken
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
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
import unnamed.FrictionFreeActivityLauncher
import unnamed.RequestState
import java.time.Duration

/** Start-on-demand from the app's intents: the gate code starts a session, which shows, changes payment and ends at the gate. */
@RunWith(RobolectricTestRunner::class)
class SodJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A signed-in parker with a verified phone and a saved card. */
    @Before
    fun verifiedParker() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        val users = MainApplication.getAppComponent(app).userRepository()
        // A random seven-digit suffix gives each run its own phone number, so a number verified in
        // an earlier test is unlikely to be reused.
        val phone = "555" + (1000000..9999999).random()
        users.sendPhoneVerification(phone).blockingLast()
        // Submits the code sent for that number; setup fails unless the server accepts it.
        assertTrue(users.submitPhoneVerificationCode(phone, AccountTestSupport.sentVerificationCode(phone)).blockingLast() is RequestState.Success)
        // Saves a card the session can charge; its id is not needed here.
        TicketsRepositoryTest.savedCard()
    }

    /** The success dialog shows [text] (a dialog has a window of its own). */
    private fun dialogShows(text: String): Boolean {
        // Unlike the helpers in the other files, a TextView counts only if isShown, so text in
        // hidden parts of the dialog does not match.
        fun View.has(): Boolean = (this is TextView && isShown && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        // Also requires the latest dialog to still be showing.
        return ShadowDialog.getLatestDialog()?.let { it.isShowing && it.window!!.decorView.has() } == true
    }

    /**
     * Loads the ticket fresh from the server; the cast fails the test unless the load returns
     * Success.
     */
    private fun serverTicket(id: Long): Ticket =
        (MainApplication.getAppComponent(app).ticketsRepository().loadTicketRemote(id).blockingLast() as RequestState.Success).data

    @Test
    fun scanningTheLocationsCodeAtTheGateStartsTheSession() {
        // The token is taken before anything scans it; the same token both starts a session and,
        // in the last test, ends it.
        val token = sodToken("3001")
        val start = Robolectric.buildActivity(FrictionFreeActivity::class.java,
            FrictionFreeActivityLauncher.createLocationIntent(app, location("3001"))).setup()
        val activity = start.get()
        // The ?. lets the wait go on while the container is not yet in the layout; polling stops
        // once the scan-code container is visible.
        AccountTestSupport.waitFor { activity.findViewById<View>(R.id.scanCodeContainer)?.visibility == View.VISIBLE }
        assertTrue(activity.shows("Harbor Street Garage"))

        // The parker leaves the app as the gate scans; the poll, every 5 s, finds the ticket while the screen is stopped.
        start.pause().stop()
        // gateScan returns the id of the ticket its scan started.
        val id = gateScan("3001", token)
        // Sleeps 6 s of real time, longer than one 5-second poll, then idles the main looper so
        // whatever the poll posted gets to run.
        Thread.sleep(6000)
        shadowOf(Looper.getMainLooper()).idle()
        // Bringing the screen back to the foreground lets the started dialog show.
        start.restart().resume()
        AccountTestSupport.waitFor { dialogShows(activity.getString(R.string.msg_yourParkingHasStarted)) }
        // The dialog's delay counts from the end of its check animation, which loads on a background thread.
        AccountTestSupport.waitOnClock { activity.isFinishing }
        // The started intent must open the session screen with the scanned ticket under
        // "extra_ticket".
        val session = shadowOf(activity).nextStartedActivity
        assertEquals(FrictionFreeActivity::class.java.name, session.component!!.className)
        assertEquals(id, session.getParcelableExtra<Ticket>("extra_ticket")!!.id)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCodeOpenedFullScreenHandsTheStartedTicketBackWhenTheGateScansIt() {
        val token = sodToken("3001")
        val start = Robolectric.buildActivity(FrictionFreeActivity::class.java,
            FrictionFreeActivityLauncher.createLocationIntent(app, location("3001"))).setup()
        val activity = start.get()
        AccountTestSupport.waitFor { activity.findViewById<View>(R.id.scanCodeContainer)?.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The code image is looked up inside facilityCardView, and its click starts the viewer for
        // a result.
        activity.findViewById<View>(R.id.facilityCardView).findViewById<View>(R.id.scanCodeImageView).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // Builds the viewer from the class named in the started intent and sets it up, so it runs
        // for real on top of the stopped start screen.
        val viewer = Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent).setup().get()
        start.pause().stop()

        // The start screen's own poll finds the ticket while the viewer covers it; an error Rx can't deliver goes to the thread's handler, rethrown here.
        val thread = Thread.currentThread()
        // Saves the thread's handler and swaps in one that rethrows, so an error routed there
        // fails the test; finally restores the original handler even if the scan or wait throws.
        val handler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> throw e }
        val id = try {
            // The viewer finishes on its own once the gate has scanned the code.
            gateScan("3001", token).also { AccountTestSupport.waitFor { viewer.isFinishing } }
        } finally { thread.uncaughtExceptionHandler = handler }
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        val result = shadowOf(viewer).resultIntent
        // The viewer returns the scanned ticket under result_extra_scanned_in_ticket.
        assertEquals(id, result.getParcelableExtra<Ticket>("result_extra_scanned_in_ticket")!!.id)
        // Follows the platform's order: the start screen restarts, receives the viewer's result,
        // then resumes.
        start.restart()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        start.resume()
        AccountTestSupport.waitFor { dialogShows(activity.getString(R.string.msg_yourParkingHasStarted)) }
        AccountTestSupport.waitOnClock { activity.isFinishing }
        // The poll and the viewer's result may both bring the ticket: one session screen.
        val sessions = generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.hasExtra("extra_ticket") }
        assertEquals(listOf(id), sessions.map { it.getParcelableExtra<Ticket>("extra_ticket")!!.id }.toList())
    }

    @Test
    fun theSessionShowsItsTimeAndTotalTakesAnotherCardAndEndsAtTheGate() {
        val token = sodToken("3001")
        // The scan happens before the screen opens, so the ticket passed to the intent is already
        // a started session.
        val id = gateScan("3001", token)
        val activity = Robolectric.buildActivity(FrictionFreeActivity::class.java,
            FrictionFreeActivityLauncher.createTicketIntent(app, serverTicket(id))).setup().get()
        // The screen counts as loaded once its title shows the parking id.
        AccountTestSupport.waitFor { activity.shows(activity.getString(R.string.title_parkingId, id.toString())) }
        assertTrue(activity.shows("$4.00"))

        activity.findViewById<View>(R.id.countDownCardView).findViewById<View>(R.id.estimateTotalButton).performClick()
        // The estimate button inside countDownCardView must start EstimateTotalActivity.
        assertEquals("com.eldezo.driverApp.frictionfree.estimate.EstimateTotalActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        // Saves a second card and loads it from the server as the model the picker would return.
        val card = TicketsRepositoryTest.savedCard()
        val methods = MainApplication.getAppComponent(app).paymentMethodsRepository().loadPaymentMethodsRemote().blockingLast() as RequestState.Success
        activity.findViewById<View>(R.id.paymentMethodView).performClick()
        val selection = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(selection.intent, Activity.RESULT_OK,
            Intent().putExtra("selected_payment_method", methods.data.single { it.id == card }))
        // Polls the server until the ticket's paymentMethodId is the new card, proving the change
        // was saved.
        AccountTestSupport.waitFor { serverTicket(id).paymentMethodId == card }

        // A second scan of the same token at 3001 ends the session.
        gateScan("3001", token)
        AccountTestSupport.waitFor { dialogShows(activity.getString(R.string.msg_yourParkingHasEnded)) }
        AccountTestSupport.waitOnClock { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The screen finishes with RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
