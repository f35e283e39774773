/*
 * Opens the scan-pay-go scanner activity for a signed-in driver with camera permission, finds its
 * DefaultScannerView, and feeds it codes. A known garage code ends the activity with a
 * ScannedTicket that holds the server's preview. Unknown, already scanned and already paid codes
 * each show their own error while the activity stays open. scanAndSee dismisses each error, so the
 * next scan starts from a live scanner.
 */
package com.eldezo.driverApp.frictionfree

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.scanner.DefaultScannerView
import com.eldezo.driverApp.frictionfree.spg.scanner.SpgScannerActivity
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
import java.time.Duration

/** Scan-pay-go's ticket scanner: the camera scanner's stand-in reads a garage ticket's barcode, the server previews it. */
@RunWith(RobolectricTestRunner::class)
class SpgScannerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    private lateinit var scanner: DefaultScannerView

    @Before
    fun openScanner() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The host plays the scanner's beep: Robolectric's media player needs to be told its length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // An explicit intent to the scanner activity, set up through resume.
        activity = Robolectric.buildActivity(SpgScannerActivity::class.java, Intent(app, SpgScannerActivity::class.java)).setup().get()
        // The scanner view may be attached only after setup returns, so the tree is searched until
        // it appears.
        AccountTestSupport.waitFor { activity.window.decorView.scanner() != null }
        scanner = activity.window.decorView.scanner()!!
    }

    /**
     * Depth-first search of the view tree for the first DefaultScannerView.
     */
    private fun View.scanner(): DefaultScannerView? = when (this) {
        is DefaultScannerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).scanner() }
        else -> null
    }

    private fun scanAndSee(code: String, error: Int) {
        // Retried until scan returns true, since the scanner does not take a code while it is
        // paused after an earlier error.
        AccountTestSupport.waitFor { scanner.scan(code) }
        AccountTestSupport.waitFor { activity.shows(activity.getString(error)) }
        activity.findViewById<View>(R.id.errorContainer).performClick()
        // The error fades out before the camera's preview resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun scannedGarageTicketComesBackWithTheServersPreview() {
        assertTrue(activity.shows(activity.getString(R.string.title_scanYourTicketsQrOrBarCode)))
        // The first scan is expected to be taken at once.
        assertTrue(scanner.scan("3003-B2002"))
        AccountTestSupport.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the code, its format and the server's preview for it, and the preview
        // has the same ticket id as the scanned code.
        val scanned = shadowOf(activity).resultIntent.getParcelableExtra<ScannedTicket>(SpgScannerActivity.KEY_SCANNED_TICKET_RESULT)!!
        assertEquals("3003-B2002", scanned.scannedCodeData)
        assertEquals("QR_CODE", scanned.scannedCodeFormat)
        assertEquals("3003-B2002", scanned.spgTicketPreview.onSiteTicketId)
    }

    @Test
    fun unknownScannedAndPaidTicketsAreRefused() {
        scanAndSee("not a garage ticket", R.string.error_sorryCantScanTicketAtThisFacility)
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        // Buys the garage ticket "3001-A1002" through the repository, so its next scan is refused.
        assertTrue(tickets.purchaseSpgTicket("3001-A1002", "spg", null, TicketsRepositoryTest.savedCard(), null).blockingLast() is RequestState.Success)
        // Scanned right after purchase, the ticket is refused as already scanned.
        scanAndSee("3001-A1002", R.string.error_ticketAlreadyScannedDescription)
        // Once the paid ticket has left the open tickets, the server says it is paid.
        assertTrue(tickets.loadTicketsRemote().blockingLast() is RequestState.Success)
        scanAndSee("3001-A1002", R.string.error_ticketAlreadyPaidDescription)
        // None of the refusals ends the activity.
        assertTrue(!activity.isFinishing)
    }
}
