/*
 * Tests the screen for a ticket whose payment failed, then paying it with another card. Each test
 * first builds such a ticket on the server: it buys a one-hour ticket at 3002 with a card, deletes
 * that card and closes the ticket. It then saves a second card and opens the ticket in
 * FrictionFreeActivity. pick stands in for the payment-method picker's result, after which the
 * update-card container appears. The tests pay with the new card, try a card id the account lacks,
 * or remove the fragment during the slide-in. serverStatus reads each outcome back from the
 * server's ticket list.
 */
package com.eldezo.driverApp.frictionfree.failed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FrictionFreeActivityLauncher
import unnamed.PaymentMethodModel
import unnamed.RequestState
import unnamed.TicketsRepository
import java.time.Duration

/** A ticket whose payment failed (its card was removed before it closed), opened as the app opens it and paid again with another card. */
@RunWith(RobolectricTestRunner::class)
class FailedPaymentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in signIn before each test, because the repository is taken from the app component
     * once the user is signed in.
     */
    private lateinit var tickets: TicketsRepository

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = MainApplication.getAppComponent(app).ticketsRepository()
    }

    /** A one-hour ticket at 3002 closed after its card was deleted, and the account's new card. */
    private fun failedTicketAndNewCard(): Pair<Ticket, PaymentMethodModel> {
        val payments = MainApplication.getAppComponent(app).paymentMethodsRepository()
        val first = TicketsRepositoryTest.savedCard()
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", first)
        // Deleting the card before closing is what makes the close fail to charge; the assertion
        // below confirms that the server reports payment_failed.
        payments.deletePaymentMethod(first).blockingLast()
        // The cast fails the test if the close returns anything other than Success.
        val failed = (tickets.closeTicket(ticket.id).blockingLast() as RequestState.Success).data
        assertEquals("payment_failed", failed.status)
        val second = TicketsRepositoryTest.savedCard()
        // Loads the methods from the server and keeps the new card by id, so the model carries the
        // server's fields; single fails if that id is missing or appears twice.
        val card = (payments.loadPaymentMethodsRemote().blockingLast() as RequestState.Success).data.single { it.id == second }
        return failed to card
    }

    private fun open(ticket: Ticket): Activity {
        val host = Robolectric.buildActivity(FrictionFreeActivity::class.java,
            FrictionFreeActivityLauncher.createTicketIntent(app, ticket)).setup().get()
        // The screen counts as loaded once it shows $3.00, what the one-hour ticket at 3002 owes.
        AccountTestSupport.waitFor { host.shows("$3.00") }
        return host
    }

    private fun pick(screen: Activity, card: PaymentMethodModel) {
        screen.findViewById<View>(R.id.paymentMethodView).performClick()
        // The click must start PaymentMethodsActivity; its intent is answered below with RESULT_OK
        // and the card under selected_payment_method, as the picker would.
        val picker = shadowOf(screen).nextStartedActivity
        assertEquals("com.eldezo.driverApp.paymentmethods.PaymentMethodsActivity", picker.component!!.className)
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_payment_method", card))
        // The update container becomes visible only after a card has been picked, so tests wait
        // for it before tapping the update button.
        AccountTestSupport.waitFor { screen.findViewById<View>(R.id.updateCardContainer).visibility == View.VISIBLE }
    }

    /** The server lists open and failed tickets; a paid one is closed. */
    private fun serverStatus(ticket: Ticket) =
        (tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data.firstOrNull { it.id == ticket.id }?.status ?: "closed"

    /** Whether the newest dialog (the success dialog has a window of its own) shows [text]. */
    private fun dialogShows(text: String): Boolean {
        // Searches the whole view tree for a TextView whose text is exactly text. The search
        // starts at the dialog window's decor view, because the dialog is not part of the
        // activity's layout.
        fun View.has(): Boolean = (this is TextView && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        // Gives false when no dialog has been shown or the dialog has no window.
        return ShadowDialog.getLatestDialog()?.window?.decorView?.has() == true
    }

    @Test
    fun paysWhatIsOwedWithAnotherCard() {
        val (ticket, card) = failedTicketAndNewCard()
        val screen = open(ticket)
        // Until a card is picked, the update container stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.updateCardContainer).visibility)
        pick(screen, card)
        screen.findViewById<View>(R.id.updateCardButton).performClick()
        AccountTestSupport.waitFor { dialogShows("Success") }
        // A paid ticket drops out of the server's list, which serverStatus reports as "closed".
        assertEquals("closed", serverStatus(ticket))
    }

    @Test
    fun leavingWhileTheUpdateButtonSlidesInDoesNotCrash() {
        val (ticket, card) = failedTicketAndNewCard()
        // The cast gives access to supportFragmentManager.
        val screen = open(ticket) as FragmentActivity
        screen.findViewById<View>(R.id.paymentMethodView).performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("selected_payment_method", card))
        // Removes FailedPaymentFragment right after the pick result, while the update button's
        // slide-in is still pending; commitNow applies the removal immediately instead of posting
        // it.
        screen.supportFragmentManager.run { beginTransaction().remove(fragments.single { it is FailedPaymentFragment }).commitNow() }
        // Runs two seconds of main-looper time so any delayed slide-in callback fires after the
        // fragment is gone; the test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun aCardTheServerRefusesShowsItsReasonAndTheTicketStaysFailed() {
        val (ticket, card) = failedTicketAndNewCard()
        val screen = open(ticket)
        // Appending "0" to the card id keeps the card's other fields but gives an id the account
        // does not have, so the server refuses the payment.
        pick(screen, PaymentMethodModel(card.id + "0", false, card.type, card.creditCard))
        screen.findViewById<View>(R.id.updateCardButton).performClick()
        AccountTestSupport.waitFor { screen.shows("The payment method is not on this account") }
        // The refused payment leaves the ticket on the server as payment_failed.
        assertEquals("payment_failed", serverStatus(ticket))
    }
}
