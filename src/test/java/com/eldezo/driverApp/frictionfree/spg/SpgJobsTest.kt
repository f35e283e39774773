/*
 * Robolectric tests of the scan-pay-go success path. openDashboard prepares each test in order:
 * device id, signed-in user, saved card, then FrictionFreeActivity opened from the scan-pay-go
 * intent and awaited until its stepper exists. scan answers the scanner request itself with a
 * preview loaded from the tickets repository. Each test then reads the stepper's selected index,
 * the visible texts and the local ticket store.
 */
package com.eldezo.driverApp.frictionfree.spg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.eldezo.driverApp.frictionfree.spg.scanner.SpgScannerActivity
import com.eldezo.driverApp.frictionfree.spg.ui.StepperGroup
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
import unnamed.FrictionFreeActivityLauncher
import unnamed.RequestState
import unnamed.ScannedTicket

/** Scan-pay-go from the app's intent: scan the garage ticket, agree and pay, insert the ticket at the gate. */
@RunWith(RobolectricTestRunner::class)
class SpgJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val tickets get() = MainApplication.getAppComponent(app).ticketsRepository()
    /**
     * Set afresh in openDashboard before each test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FrictionFreeActivity

    @Before
    fun openDashboard() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        // The account and card exist before the activity is built, so the dashboard opens for a
        // driver who can pay.
        TicketsRepositoryTest.savedCard()
        val intent = FrictionFreeActivityLauncher.createSpgIntent(app)
        activity = Robolectric.buildActivity(FrictionFreeActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.stepIndicator) != null }
    }

    private fun step() = activity.findViewById<StepperGroup>(R.id.stepIndicator).selectedStepIndex

    private fun scan(code: String) {
        activity.findViewById<View>(R.id.scanFrame).performClick()
        // Consumes the scanner start that the tap recorded. The next line fails the test if it was
        // another activity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SpgScannerActivity::class.java.name, started.intent.component!!.className)
        val preview = (tickets.getSpgTicketPreview(code, "spg", false, null).blockingLast() as RequestState.Success).data
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(SpgScannerActivity.KEY_SCANNED_TICKET_RESULT, ScannedTicket(preview, code, "QR_CODE")))
        // Waits until the dashboard shows the scanned code, meaning it has handled the result.
        waitFor { activity.shows(code) }
    }

    @Test
    fun scanningATicketShowsItsGarageAndEntry() {
        assertEquals(0, step())
        scan("3001-A1001")
        // The garage name and the entry-time title come from the preview passed in scan.
        assertTrue(activity.shows("Harbor Street Garage"))
        assertTrue(activity.shows(activity.getString(R.string.title_timeOfEntry)))
        // Signed in with a card: agreeing to pay comes next.
        waitFor { step() == 2 }
    }

    @Test
    fun agreeingPaysTheTicketThenItIsInsertedAtTheGate() {
        scan("3003-B2004")
        waitFor { step() == 2 }
        // Agreeing pays with the saved card, and the stepper moves on to 3.
        activity.findViewById<View>(R.id.agreeButton).performClick()
        waitFor { step() == 3 }
        val paid = tickets.loadTicketsLocalSingle().blockingGet().single { it.onSiteTicketId == "3003-B2004" }
        // The paid ticket is stored locally with status "closed".
        assertEquals("closed", paid.status)
        assertTrue(activity.shows(activity.getString(R.string.title_insertTicketAtGate)))
        // Exactly one SuccessDialogFragment must be attached; single throws on none or several.
        val success = activity.supportFragmentManager.fragments.filterIsInstance<SuccessDialogFragment>().single()
        // messageView belongs to com.lorvivik.R, while the expected text comes from this module's
        // R.
        assertTrue(success.requireView().findViewById<TextView>(com.lorvivik.R.id.messageView).text ==
            activity.getString(R.string.msg_insertYourPaperTicketAtGateToExit))
    }
}
