/*
 * Launches MainActivity with ACTION_VIEW intents carrying app-scheme and https links and checks
 * where each lands: the search-time screen with the link's times, the map after Find parking, a
 * message for refused links, or a started checkout or on-demand activity. open builds and sets up
 * the activity, then waits on the clock until the given landing check holds. started drains the
 * activities the shadow recorded as started into a list kept for the whole test, since
 * nextStartedActivity hands each record out only once. setUp sets the device id before every test.
 */
package com.eldezo.driverApp.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.checkout.CheckoutFragment
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.main.MainActivity
import com.lorvivik.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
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
import unnamed.Coordinates
import unnamed.EventModel
import unnamed.LocationModel
import unnamed.formatMonthDay
import unnamed.formatTime

/** Links delivered to the launcher: where each one lands, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLoadingTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    private fun open(link: String, lands: (MainActivity) -> Boolean): MainActivity {
        // setup() drives the activity through create, start and resume with the link as its
        // intent, so the link is handled as on a normal launch.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        waitOnClock { lands(activity) }
        return activity
    }

    /**
     * The fragment currently in the main container, or null before any is added.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Shared by every started call in a test, so activities drained during the wait are still
     * found when the test asks again afterwards.
     */
    private val started = mutableListOf<Intent>()

    /** The activity of [className] that the link went on to (onboarding's may start beside it), or null. */
    private fun MainActivity.started(className: String): Intent? {
        // nextStartedActivity returns null once nothing is left, which ends the sequence; every
        // intent drained is kept in started.
        generateSequence { shadowOf(this).nextStartedActivity }.forEach { started.add(it) }
        return started.firstOrNull { it.component?.className == className }
    }

    @Test
    fun searchLinkOpensTheSearchAtItsTimesAndFindParkingMapsItsPlace() {
        // Two days ahead at 09:30 with seconds dropped, so the views, which show minutes, compare
        // exactly; the end is then 14:30 the same day.
        val start = ZonedDateTime.now().plusDays(2).withHour(9).withMinute(30).truncatedTo(ChronoUnit.MINUTES)
        val end = start.plusHours(5)
        // The times go in as ISO offset strings, URL-encoded so characters such as + in an offset
        // survive the query string.
        val activity = open("driverapp://search?lat=42.3584&lng=-71.0565&start_time=${Uri.encode(start.toOffsetDateTime().toString())}" +
                "&end_time=${Uri.encode(end.toOffsetDateTime().toString())}") { (it.shown() as? SearchTimeFragment)?.view != null }

        val startView = activity.findViewById<SelectDateAndTimeView>(R.id.startDateAndTimeView)
        val endView = activity.findViewById<SelectDateAndTimeView>(R.id.endDateAndTimeView)
        assertEquals(start.formatMonthDay() to start.formatTime(), startView.date.toString() to startView.time.toString())
        assertEquals(end.formatMonthDay() to end.formatTime(), endView.date.toString() to endView.time.toString())

        activity.findViewById<View>(R.id.findParkingButton).performClick()
        waitOnClock { activity.shown() is MapFragment }
        val map = activity.shown()!!.requireArguments()
        assertEquals(Coordinates(42.3584, -71.0565), map.getParcelable<Coordinates>("extra_coordinates"))
        // Truncating to minutes makes the comparison ignore any seconds the map's time argument
        // carries.
        assertEquals(start.toInstant(), ZonedDateTime.parse(map.getString("extra_start_time")).truncatedTo(ChronoUnit.MINUTES).toInstant())
        assertEquals(end.toInstant(), ZonedDateTime.parse(map.getString("extra_end_time")).truncatedTo(ChronoUnit.MINUTES).toInstant())
    }

    @Test
    fun eventLinkOpensTheSearchAtItsVenueForTheEventsTimes() {
        val activity = open("driverapp://event?id=7001") { (it.shown() as? SearchTimeFragment)?.view != null }

        // The event the link's id resolved to is read back from the fragment arguments, so the
        // expected times come from that event rather than constants.
        val event = activity.shown()!!.requireArguments().getParcelable<EventModel>("extra_event")!!
        // Converted to the device zone, since the date and time views are compared against local
        // formatting.
        val start = event.startDateTime.withZoneSameInstant(ZoneId.systemDefault())
        val end = event.endDateTime.withZoneSameInstant(ZoneId.systemDefault())
        val startView = activity.findViewById<SelectDateAndTimeView>(R.id.startDateAndTimeView)
        val endView = activity.findViewById<SelectDateAndTimeView>(R.id.endDateAndTimeView)
        assertEquals(start.formatMonthDay() to start.formatTime(), startView.date.toString() to startView.time.toString())
        assertEquals(end.formatMonthDay() to end.formatTime(), endView.date.toString() to endView.time.toString())
    }

    @Test
    fun linksRefusedSignedOutOrWithoutLocationPermissionCloseTheSpinnerAndSaySo() {
        // Each link opens in a new activity; the link is the assertion message, so a failure names
        // its case.
        for ((link, message) in listOf(
            "driverapp://nearme" to R.string.msg_needLocationPermission,
            "driverapp://open_ticket?id=41" to R.string.msg_bookingNotFound,
            "driverapp://failed?id=41" to R.string.msg_loginToViewFailedPayment
        )) {
            // Waits for both the message and the loading fragment to be gone, since the message
            // alone could show while the spinner is still up.
            val activity = open(link) { it.shows(app.getString(message)) && it.shown() !is DeepLinkLoadingFragment }
            assertTrue(link, activity.shows(app.getString(message)))
            assertFalse(link, activity.shown() is DeepLinkLoadingFragment)
        }
    }

    @Test
    fun tapToPayLinkOpensTheCheckoutOfItsLocationWithItsPlateAndVehicleSize() {
        val activity = "com.eldezo.driverApp.checkout.CheckoutActivity"
        // The checkout activity is referenced by class name and loaded with Class.forName; the
        // wait ends once MainActivity has started it.
        val main = open("https://pay.driverapp.example/pay/5b1e0c2a-3010-4a51-9c0e-7d2f3010a010") { it.started(activity) != null }
        // The recorded intent is replayed into a new checkout activity, which then loads the
        // location the link names.
        val checkout = Robolectric.buildActivity(Class.forName(activity) as Class<FragmentActivity>, main.started(activity)).setup().get()

        waitFor { checkout.supportFragmentManager.fragments.any { it is CheckoutFragment && it.view != null } }
        assertTrue(checkout.shows("Mill Pond Valet Garage"))
        assertTrue(checkout.findViewById<View>(R.id.licensePlateSection).isShown)
        assertTrue(checkout.findViewById<View>(R.id.vehicleSizeView).isShown)
    }

    @Test
    fun publicLocationLinkOpensThatLocationsParking() {
        val activity = "com.eldezo.driverApp.frictionfree.FrictionFreeActivity"
        val main = open("https://pay.driverapp.example/public/5b1e0c2a-3002-4a51-9c0e-7d2f3002a002") { it.started(activity) != null }
        val onDemand = main.started(activity)!!
        assertEquals("3002", onDemand.getParcelableExtra<LocationModel>("extra_location")!!.id)
    }

    @Test
    fun publicLinkOfALocationWithoutOnDemandParkingOpensItsCheckout() {
        val activity = "com.eldezo.driverApp.checkout.CheckoutActivity"
        // A location without on-demand parking goes to checkout instead of FrictionFreeActivity.
        val main = open("https://pay.driverapp.example/public/5b1e0c2a-3010-4a51-9c0e-7d2f3010a010") { it.started(activity) != null }
        assertTrue(main.started(activity) != null)
    }
}
