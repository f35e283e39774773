/*
 * Tests the parking tab against the server that the SDK talks to. Bookings are made through the
 * SDK's quote and booking services, and tickets through the app's tickets repository. The tab is
 * shown in Host, a bare BaseFragmentActivity. row() finds a list item by laying out each adapter
 * position and matching the view's tag to a booking or ticket id, and clicks are checked through
 * the intents the host starts. One test checks the section order by calling buildBookingItems
 * directly, without any UI.
 */
package com.eldezo.driverApp.home.parking

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.google.android.gms.common.GoogleApiAvailability
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BaseFragmentActivity
import unnamed.RequestState
import unnamed.buildBookingItems
import java.time.ZonedDateTime

/** The PARKING tab (MyParkingFragment) on the stand-in server's bookings and tickets. */
@RunWith(RobolectricTestRunner::class)
class MyParkingFragmentTest {

    /** Hosts the tab as the bottom-navigation activity does: in the base activity's container. */
    class Host : BaseFragmentActivity()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountTestSupport.setDeviceId(app)

    /** The signed-in user books three hours at location 3002, starting at [start]. */
    private fun book(start: ZonedDateTime): Booking = runBlocking {
        /**
         * Start and end are sent as ISO offset date-times three hours apart, so every booking made
         * here lasts three hours.
         */
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId("3002").build(), start.toOffsetDateTime().toString(),
            start.plusHours(3).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        /**
         * single() requires exactly one quote with exactly one purchase option; any other count
         * throws and fails the test. The option's USD price is then paid with a test card nonce.
         */
        val option = quotes.body.single().purchaseOptions.single()
        (Arrive.bookingService.bookParking(
            BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test")
        ) as NetworkResponse.Success).body
    }

    private fun openTab(): Pair<Host, RecyclerView> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // showFragment puts the tab in the base activity's container, and idling the main looper
        // lets the fragment transaction run before the list is looked up.
        host.showFragment(MyParkingFragment())
        shadowOf(host.mainLooper).idle()
        return host to host.findViewById(R.id.recyclerView)
    }

    /** The list row (laid out on screen) showing [booking] or [ticket]. */
    private fun row(list: RecyclerView, booking: Booking? = null, ticket: Ticket? = null): View {
        // lateinit because it is assigned only inside the polling lambda; the return reads it only
        // after waitFor has seen a match.
        lateinit var found: View
        AccountTestSupport.waitFor {
            // No adapter yet means the list is not ready, and returning false keeps waitFor
            // polling.
            val adapter = list.adapter ?: return@waitFor false
            (0 until adapter.itemCount).any { position ->
                list.scrollToPosition(position)
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                val view = list.findViewHolderForAdapterPosition(position)?.itemView
                // Rows carry their Booking or Ticket as the view tag, and matching is by id, so a
                // different object with the same id still matches.
                val tag = view?.tag
                val match = (booking != null && tag is Booking && tag.id == booking.id) ||
                    (ticket != null && tag is Ticket && tag.id == ticket.id)
                if (match) found = view!!
                match
            }
        }
        return found
    }

    /**
     * Only direct children that are TextViews give text; the caller filters the result down to the
     * section header names.
     */
    private fun headers(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() }

    @Test
    fun upcomingAndPastBookingsAndActiveTicketsFromTheServerOpenTheirScreens() {
        AccountTestSupport.signedInUser(app)
        // The upcoming booking runs tomorrow from 10:00 to 13:00 and the past one ran from 10:00
        // to 13:00 two days ago, so neither overlaps the present.
        val upcoming = book(ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0))
        val past = book(ZonedDateTime.now().minusDays(2).withHour(10).withMinute(0).withSecond(0).withNano(0))
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        // The ticket is bought at location 3003 with the saved card, separately from the bookings
        // at 3002.
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3003", TicketsRepositoryTest.savedCard())

        val (host, list) = openTab()
        row(list, ticket = ticket).performClick()
        // Each nextStartedActivity call takes one intent off Robolectric's queue, so every later
        // check sees only the intent its own click started.
        val ticketScreen = shadowOf(host).nextStartedActivity
        assertEquals("com.eldezo.driverApp.frictionfree.FrictionFreeActivity", ticketScreen.component!!.className)
        assertEquals(ticket.id, ticketScreen.getParcelableExtra<Ticket>("extra_ticket")!!.id)

        row(list, booking = upcoming).performClick()
        val pass = shadowOf(host).nextStartedActivity
        assertEquals("com.eldezo.driverApp.parkingpass.ParkingPassActivity", pass.component!!.className)
        assertEquals(upcoming.id, pass.getParcelableExtra<Booking>("extra_booking")!!.id)
        // The default of true makes this assertion fail when the extra is missing.
        assertFalse(pass.getBooleanExtra("extra_is_new_booking", true))

        // A past booking is opened through its receipt button rather than by tapping the row.
        row(list, booking = past).findViewById<View>(R.id.viewReceiptButton).performClick()
        val receipt = shadowOf(host).nextStartedActivity
        assertEquals("com.eldezo.driverApp.home.parking.receipt.ReceiptActivity", receipt.component!!.className)
        assertEquals(past.id, receipt.getParcelableExtra<Booking>("extra_booking")!!.id)

        // After scrolling back to the top and laying out again, the three section names must
        // appear among the first children in this order.
        list.scrollToPosition(0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Active", "Upcoming", "Past"), headers(list).filter { it in setOf("Active", "Upcoming", "Past") })
    }

    @Test
    fun runningBookingIsListedUnderActiveWithTheTicketAboveUpcomingAndPast() {
        AccountTestSupport.signedInUser(app)
        // With seconds cleared, the running booking starts one hour ago and ends two hours from
        // now, so it is in progress, while the other two lie wholly ahead or behind.
        val now = ZonedDateTime.now().withSecond(0).withNano(0)
        val upcoming = book(now.plusDays(1))
        val running = book(now.minusHours(1))
        val past = book(now.minusDays(2))
        val ticket = TicketsRepositoryTest.buyTicket(MainApplication.getAppComponent(app).ticketsRepository(), "3003", TicketsRepositoryTest.savedCard())
        val bookings = MainApplication.getAppComponent(app).bookingsRepository()
        // blockingLast waits for the stream to complete and takes its last state, which must be
        // Success; its data is the repository's sorted list.
        val sorted = (bookings.observeBookingsWithState().blockingLast() as RequestState.Success).data

        // Each item is a header, a ticket or a booking. The map turns them into the header's name,
        // the word "ticket" or the booking id, so one list holds the whole order.
        val items = buildBookingItems(sorted, listOf(ticket))
        assertEquals(listOf("ACTIVE", "ticket", running.id, "UPCOMING", upcoming.id, "PAST", past.id),
            items.map { it.header?.name ?: it.ticket?.let { "ticket" } ?: it.booking!!.id })
    }

    @Test
    fun bookingCancelledFromTheListIsCancelledAtTheServer() {
        AccountTestSupport.signedInUser(app)
        val upcoming = book(ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0))
        val (host, list) = openTab()

        // Cancelling asks for confirmation in a MaterialDialog, and its positive button confirms
        // the cancellation.
        row(list, booking = upcoming).findViewById<View>(R.id.cancelButton).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val bookings = MainApplication.getAppComponent(app).bookingsRepository()
        // Polls the repository until the server's list no longer holds the cancelled booking.
        AccountTestSupport.waitFor {
            val listed = bookings.observeBookingsWithState().blockingLast() as RequestState.Success
            listed.data.none { it.id == upcoming.id }
        }
        // and it leaves the list: the user's only booking, so the empty state shows
        AccountTestSupport.waitFor { list.visibility == View.GONE }
        // With no bookings left, the list is gone and the empty-state title is shown.
        assertEquals("No parking passes yet", host.findViewById<TextView>(R.id.emptyStateTitle).text.toString())
        host.finish()
    }

    @Test
    fun signedOutUserIsAskedToSignInAndTheButtonOpensSignIn() {
        // Clearing the token manager signs the user out before the tab is opened.
        Arrive.configuration.authenticatedTokenManager.clear()
        // The tab builds a Google sign-in client, whose background thread may read the Play
        // services version after this test's app is gone; reading it here first keeps it right.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app)
        val (host, _) = openTab()
        assertEquals("Parking passes can be found here", host.findViewById<TextView>(R.id.emptyStateTitle).text.toString())
        // Signed out, the list is hidden and only the empty state with its sign-in button shows.
        assertEquals(View.GONE, host.findViewById<View>(R.id.recyclerView).visibility)

        host.findViewById<View>(R.id.signInButton).performClick()
        assertEquals("com.eldezo.driverApp.login.LoginActivity", shadowOf(host).nextStartedActivity.component!!.className)
    }
}
