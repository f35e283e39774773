/*
 * Robolectric tests drive FrictionFreeActivity's scan-pay-go dashboard and judge each state by the
 * stepper's selected index: 0 for scan, 1 for the payment step that asks to sign in, 2 for agree
 * and 3 for the gate. open builds the activity from a launcher intent, either a fresh scan-pay-go
 * intent or one for an existing ticket, and waits for the stepper. scan completes the scanner
 * round trip itself. It asserts that tapping the frame started SpgScannerActivity, loads the
 * preview from the tickets repository, and returns it as the scan result. Server state is changed
 * behind the screen through the app component's tickets repository, for instance by paying a
 * ticket before the driver agrees.
 */
package com.eldezo.driverApp.frictionfree.spg

import android.app.Activity
import android.content.Intent
import android.view.View
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity
import com.eldezo.driverApp.frictionfree.spg.scanner.SpgScannerActivity
import com.eldezo.driverApp.frictionfree.spg.ui.StepperGroup
import com.eldezo.driverApp.login.LoginActivity
import com.eldezo.driverApp.verifyphone.VerifyPhoneActivity
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BaseFragmentActivity
import unnamed.FrictionFreeActivityLauncher
import unnamed.RequestState
import unnamed.ScannedTicket

/** Scan-pay-go's dashboard: the step each driver reaches, the server's refusals and the promo code it prices. */
@RunWith(RobolectricTestRunner::class)
class SpgDashboardTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the repository from the app component again instead of holding
     * one instance.
     */
    private val tickets get() = MainApplication.getAppComponent(app).ticketsRepository()

    @Before
    fun setUp() {
        AccountTestSupport.setDeviceId(app)
    }

    /**
     * With no ticket it opens an empty scan; with a ticket it opens that ticket's screen.
     */
    private fun open(ticket: Ticket? = null): BaseFragmentActivity {
        val intent = if (ticket == null) FrictionFreeActivityLauncher.createSpgIntent(app)
        else FrictionFreeActivityLauncher.createTicketIntent(app, ticket)
        val activity = Robolectric.buildActivity(FrictionFreeActivity::class.java, intent).setup().get()
        // setup can return before the dashboard's views exist, and step() would find no stepper
        // without this wait.
        waitFor { activity.findViewById<View>(R.id.stepIndicator) != null }
        return activity
    }

    private fun BaseFragmentActivity.step() = findViewById<StepperGroup>(R.id.stepIndicator).selectedStepIndex

    private fun BaseFragmentActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps the scan frame and hands back what the scanner reads from the garage ticket [code]. */
    private fun BaseFragmentActivity.scan(code: String) {
        click(R.id.scanFrame)
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(SpgScannerActivity::class.java.name, started.intent.component!!.className)
        // The cast fails the test if the server refuses the preview for this code.
        val preview = (tickets.getSpgTicketPreview(code, "spg", false, null).blockingLast() as RequestState.Success).data
        // The result carries the preview, the raw code and the format "QR_CODE", as the scanner
        // would hand them back.
        val result = Intent().putExtra(SpgScannerActivity.KEY_SCANNED_TICKET_RESULT, ScannedTicket(preview, code, "QR_CODE"))
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, result)
        // Once the code is on screen, the dashboard has handled the result.
        waitFor { shows(code) }
    }

    private fun signedInWithCard(): String {
        AccountTestSupport.signedInUser(app)
        // Returns the saved card, which tests pass as the payment method when they buy a ticket
        // directly.
        return TicketsRepositoryTest.savedCard()
    }

    @Test
    fun signedOutDriverSignsInAndVerifiesThePhoneFromThePaymentStep() {
        // Signed out, whatever an earlier test of this JVM signed in.
        MainApplication.getAppComponent(app).getSession().clear()
        // Starts at step 0, the scan.
        val activity = open()
        assertEquals(0, activity.step())
        activity.scan("3001-A1001")
        // Signed out: the payment step asks to sign in, and agreeing is not offered yet.
        assertEquals(1, activity.step())
        assertTrue(activity.shows(activity.getString(R.string.msg_signInToPayTicket)))
        assertFalse(activity.findViewById<View>(R.id.agreeButton).isShown)
        // Another ticket: the scan starts over.
        activity.click(R.id.secondaryButton)
        // The secondary button sends the dashboard back to step 0.
        waitFor { activity.step() == 0 }
        activity.scan("3001-A1001")

        // Tapping the payment method while signed out starts LoginActivity for a result.
        activity.click(R.id.paymentMethodCard)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The session is signed in first, then the login result is delivered with the server's
        // account and is_new_account set to true.
        AccountTestSupport.signedInUser(app)
        val account = AccountTestSupport.serverAccount(app)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra("account", account).putExtra("is_new_account", true))
        // A phone not yet verified is verified before paying.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The phone check is started with nextStartedActivity, not for a result.
        assertEquals(VerifyPhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun paymentRefusedByTheServerKeepsTheAgreeStep() {
        val card = signedInWithCard()
        val activity = open()
        activity.scan("3001-A1002")
        // Signed in with a card, the dashboard moves past the payment step to agree.
        waitFor { activity.step() == 2 }
        // Paid meanwhile from another device: the server refuses to take it twice.
        assertTrue(tickets.purchaseSpgTicket("3001-A1002", "spg", null, card, null).blockingLast() is RequestState.Success)
        activity.click(R.id.agreeButton)
        // The generic error_default text comes from com.lorvivik.R, not from this module's R.
        waitFor { activity.shows(activity.getString(com.lorvivik.R.string.error_default)) }
        assertEquals(2, activity.step())
        // The dashboard stays on step 2 with Agree still visible, so the driver can try again.
        assertTrue(activity.findViewById<View>(R.id.agreeButton).isShown)
    }

    @Test
    fun eachTicketIsPaidWithItsOwnPromoCodeFromThePromoScreen() {
        signedInWithCard()
        val activity = open()
        activity.scan("3003-B2002")
        waitFor { activity.step() == 2 }
        activity.click(R.id.enterPromoCodeButton)
        val promo = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PromoCodeOrValidationActivity::class.java.name, promo.intent.component!!.className)
        // The promo screen receives the scanned ticket, identified here by its raw code.
        assertEquals("3003-B2002", promo.intent.getParcelableExtra<ScannedTicket>("extra_scanned_ticket")!!.scannedCodeData)
        // Answers the promo screen with SAVE2 under promo_code_result_extra.
        shadowOf(activity).receiveResult(promo.intent, Activity.RESULT_OK, Intent().putExtra("promo_code_result_extra", "SAVE2"))
        waitFor { activity.shows("SAVE2") }

        activity.click(R.id.agreeButton)
        waitFor { activity.step() == 3 }
        // Reads the local store. single with a predicate throws unless exactly one ticket has this
        // on-site id.
        val paid = tickets.loadTicketsLocalSingle().blockingGet().single { it.onSiteTicketId == "3003-B2002" }
        assertEquals("SAVE2", paid.couponCode)
        // A paid ticket is stored as "closed".
        assertEquals("closed", paid.status)

        // Another ticket of the visit shows no code, offers Edit and a code of its own, and is charged with it.
        activity.click(R.id.secondaryButton)
        // A second ticket is scanned in the same activity after the secondary button.
        activity.scan("3003-B2004")
        waitFor { activity.step() == 2 }
        // The first ticket's code must not carry over to this ticket.
        assertFalse(activity.shows("SAVE2"))
        assertFalse(activity.findViewById<View>(R.id.promoCodeColon).isShown)
        assertTrue(activity.findViewById<View>(R.id.editTextView).isShown)
        assertTrue(activity.findViewById<View>(R.id.enterPromoCodeButton).isShown)
        activity.click(R.id.enterPromoCodeButton)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("promo_code_result_extra", "SAVE3"))
        waitFor { activity.shows("SAVE3") }
        activity.click(R.id.agreeButton)
        waitFor { activity.step() == 3 }
        val second = tickets.loadTicketsLocalSingle().blockingGet().single { it.onSiteTicketId == "3003-B2004" }
        // The second ticket's coupon amount is stored per currency.
        assertEquals(mapOf("USD" to "3.00"), second.couponAmount)
    }

    @Test
    fun paidTicketOpensOnTheGateStepWithHelp() {
        val card = signedInWithCard()
        // The ticket is paid before the screen opens, and open(paid) uses the ticket intent.
        val paid = (tickets.purchaseSpgTicket("3001-A1003", "spg", null, card, null).blockingLast() as RequestState.Success).data
        val activity = open(paid)
        // An already-paid ticket opens directly on step 3.
        waitFor { activity.step() == 3 }
        assertTrue(activity.shows("3001-A1003"))
        assertTrue(activity.findViewById<View>(R.id.needHelpButton).isShown)
        activity.click(R.id.needHelpButton)
        // The help button shows a dialog, which ShadowDialog records as the latest one.
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
