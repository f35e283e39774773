/*
 * Runs the promo code and validation activity in three ways: a typed code, a code read by the
 * camera scanner, and a code checked against a garage ticket preview. Each ticket test buys a
 * ticket at location "3002" and opens the activity for it, then compares the result intent with
 * the ticket the server keeps. Typed codes go through the input layout and the apply button.
 * Scanned codes go through the DefaultScannerView found in the view tree. A garage preview is not
 * a kept ticket, so that case only hands the code back.
 */
package com.eldezo.driverApp.frictionfree

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity
import com.eldezo.driverApp.frictionfree.scanner.DefaultScannerView
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.RequestState
import unnamed.ScannedTicket
import unnamed.TicketsRepository
import java.time.Duration

/** Promo code or validation for a ticket: typed and applied by the server, or scanned through the camera scanner's stand-in. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeOrValidationTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var tickets: TicketsRepository

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = MainApplication.getAppComponent(app).ticketsRepository()
    }

    /**
     * Opens the activity by ticket id and type, then takes it through create, start and resume.
     */
    private fun open(ticket: Ticket): Activity = Robolectric.buildActivity(
        PromoCodeOrValidationActivity::class.java,
        PromoCodeOrValidationActivity.createIntentForTicketId(app, ticket.id, ticket.type)
    ).setup().get()

    /**
     * A String argument cannot match Kotlin's scope function apply, so calls with a code resolve
     * to this helper. It types the code, then taps apply.
     */
    private fun Activity.apply(code: String) {
        findViewById<TextInputLayout>(R.id.promoCodeInputLayout).editText!!.setText(code)
        findViewById<View>(R.id.applyButton).performClick()
    }

    /**
     * Throws if the server holds no ticket with this id, or more than one.
     */
    private fun serverTicket(id: Long): Ticket =
        (tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data.single { it.id == id }

    @Test
    fun typedPromoCodeIsAppliedByTheServerAndReturned() {
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        val activity = open(ticket)
        activity.apply("SAVE2")
        AccountTestSupport.waitFor { activity.isFinishing }
        val result = shadowOf(activity).resultIntent.getParcelableExtra<Ticket>("scanned_ticket_result_extra")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("SAVE2", result.couponCode)
        // The server records the discount as an amount per currency, here "2.00" under "USD".
        assertEquals("2.00", serverTicket(ticket.id).couponAmount!!["USD"])
    }

    @Test
    fun unknownPromoCodeShowsTheErrorAndKeepsTheScreen() {
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        val activity = open(ticket)
        activity.apply("FREEPARKING")
        val input = activity.findViewById<TextInputLayout>(R.id.promoCodeInputLayout)
        // The error appears on the input layout once the server has refused the code.
        AccountTestSupport.waitFor { input.error != null }
        assertEquals(activity.getString(R.string.promo_code_or_validation_error_invalid_promo), input.error.toString())
        assertTrue(!activity.isFinishing)
        // The refused code leaves the server's ticket without a coupon.
        assertEquals(null, serverTicket(ticket.id).couponCode)
    }

    /**
     * Depth-first search of the view tree for the first DefaultScannerView.
     */
    private fun View.scanner(): DefaultScannerView? = when (this) {
        is DefaultScannerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).scanner() }
        else -> null
    }

    @Test
    fun scannedValidationCodeIsAppliedAndARefusedOneIsShown() {
        // Camera permission is granted before the activity opens the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The host plays the scanner's beep: Robolectric's media player needs to be told its length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        val activity = open(ticket)
        // The scanner appears only after continue is tapped, so the next line waits for it in the
        // view tree.
        activity.findViewById<View>(R.id.continueToScanButton).performClick()
        AccountTestSupport.waitFor { activity.window.decorView.scanner() != null }
        val scanner = activity.window.decorView.scanner()!!
        assertTrue(activity.shows(activity.getString(R.string.title_scanQrCodeToApplyDiscount)))

        // The first scan is taken at once; the refusal then shows the not-accepted error.
        assertTrue(scanner.scan("NOT-A-CODE"))
        AccountTestSupport.waitFor { activity.shows(activity.getString(R.string.error_validationNotAccepted)) }
        // Tapping the error dismisses it, and a second of looper time lets the dismissal finish.
        activity.findViewById<View>(R.id.errorContainer).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // scan is retried until it returns true, so a false from a scanner not yet ready again is
        // not a failure.
        AccountTestSupport.waitFor { scanner.scan("SAVE3") }
        AccountTestSupport.waitFor { activity.isFinishing }
        val result = shadowOf(activity).resultIntent.getParcelableExtra<Ticket>("scanned_ticket_result_extra")!!
        assertEquals("3.00", result.couponAmount!!["USD"])
        assertEquals("SAVE3", serverTicket(ticket.id).couponCode)
    }

    @Test
    fun garageTicketsPromoCodeIsCheckedAgainstItsPreviewAndHandedBack() {
        // A garage ticket preview is fetched first and passed in as a ScannedTicket together with
        // its code and format.
        val preview = (tickets.getSpgTicketPreview("3003-B2002", "spg", false, null).blockingLast() as RequestState.Success).data
        val intent = PromoCodeOrValidationActivity.createIntentForScannedTicket(app, ScannedTicket(preview, "3003-B2002", "QR_CODE"))
        val activity = Robolectric.buildActivity(PromoCodeOrValidationActivity::class.java, intent).setup().get()
        activity.apply("SAVE1")
        AccountTestSupport.waitFor { activity.isFinishing }
        // A preview has no ticket on the server, so the result is the promo code string instead of
        // a Ticket.
        assertEquals("SAVE1", shadowOf(activity).resultIntent.getStringExtra("promo_code_result_extra"))
    }
}
