/*
 * Opens MapFragment on the launcher's home tab for a search around a point near Harbor Street, for
 * three hours from 9:00 the next day, then works the map through its controller by tapping
 * markers, dragging the camera and reading tile overlays and highlights. The @Before waits for the
 * launcher's own first screen and then for at least two quote markers, so every test starts with
 * quotes on the map. Helpers keep only markers whose model is a MarkerModel, pick one by its
 * location name, and map each name to its highlight, which the filter test compares after each
 * tap. The tests follow the location card into checkout and the parking pass, the park-then-pay
 * info dialog, street lines and filters.
 */
package com.eldezo.driverApp.home.home.map

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.quote.recommendations.Geometry
import com.ixlarix.android.sdk.quote.street.ParkingRestriction
import com.ixlarix.android.sdk.quote.street.Partition
import com.ixlarix.android.sdk.quote.street.Restrictions
import androidx.fragment.app.Fragment
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.home.home.filters.FiltersDialogFragment
import com.eldezo.driverApp.home.home.map.ui.LocationDetailsCardView
import com.eldezo.driverApp.main.BottomTab
import com.eldezo.driverApp.main.MainActivity
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.lorvivik.R
import java.time.Duration
import java.time.ZonedDateTime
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
import unnamed.Coordinates
import unnamed.IntegrationConfig
import unnamed.MapHostView
import unnamed.Marker
import unnamed.MarkerModel

/** The map results screen on the home tab: the server's quotes as markers, a location's card, filters. */
@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun openTheMapNearHarborStreet() {
        setDeviceId(app)
        // Built with the package's launch intent, so the activity starts as it would from the
        // launcher icon.
        activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Two seconds of looper time for the launcher's startup work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The launcher shows its home screen first (after its own background work); the test's screen opens over it.
        waitOnClock { activity.supportFragmentManager.backStackEntryCount > 0 }
        // Cut to the whole hour, so the window is the same on every run whatever the current
        // minute; for example, any time today gives 09:00 to 12:00 the next day.
        val start = ZonedDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        // The window is passed as ZonedDateTime.toString() text, an ISO-8601 time with offset and
        // zone.
        activity.navigateToFragment(BottomTab.HOME,
            MapFragment.newInstanceWithCoordinates(Coordinates(42.3565, -71.0511), start.toString(), start.plusHours(3).toString()))
        // Two markers at least, since the tests use both Harbor Street Garage and Congress Street
        // Lot.
        waitFor { quoteMarkers().size >= 2 }
    }

    private fun map() = activity.findViewById<MapHostView>(R.id.mapView).controller

    /**
     * Markers whose model is not a MarkerModel are not quotes and are left out.
     */
    private fun quoteMarkers(): List<Marker> = map().markers.filter { it.model is MarkerModel }

    /**
     * single() fails the test if no marker, or more than one, carries this location name.
     */
    private fun marker(name: String) = quoteMarkers().single { (it.model as MarkerModel).quote.location.name == name }

    /**
     * associate keeps the last value when two markers share a name.
     */
    private fun highlighted() = quoteMarkers().associate { (it.model as MarkerModel).quote.location.name to it.isHighlighted() }

    /**
     * Idling after the click lets work posted by the click run before the next assertion.
     */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null until the filters dialog has been added under this tag.
     */
    private fun filtersDialog(): Fragment? = activity.supportFragmentManager.findFragmentByTag("FiltersDialog")

    @Test
    fun aTappedMarkerShowsItsCardAndBookHereLeadsToCheckout() {
        assertTrue(quoteMarkers().map { (it.model as MarkerModel).quote.location.name }.contains("Harbor Street Garage"))

        // clickMarker acts as a tap on that marker; idling lets the card bind its quote.
        map().clickMarker(marker("Harbor Street Garage"))
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.findViewById<View>(R.id.locationDetailsCardView)
        assertEquals(View.VISIBLE, card.visibility)
        assertTrue(activity.shows(marker("Harbor Street Garage").let { (it.model as MarkerModel).quote.location.address }))
        // The walk from the searched point, as the directions service times it.
        waitFor { activity.shows("0 min walk") }

        // Only a class name containing "checkout", in any case, is required of the started
        // activity.
        tap(card.findViewById(R.id.bookHereButton))
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.component.toString(), started.component!!.className.contains("checkout", ignoreCase = true))
    }

    @Test
    fun aBookingMadeFromTheMapComesBackToItAndItsPassOpens() {
        map().clickMarker(marker("Congress Street Lot"))
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity.findViewById<View>(R.id.locationDetailsCardView).findViewById(R.id.bookHereButton))
        // This intent is kept to build checkout from it and later to hand checkout's result back
        // to the map.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Opened for a result, as the map opens it.
        val checkout = Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<FragmentActivity>, request)
            .apply { shadowOf(get()).setCallingActivity(activity.componentName) }.setup().get()
        // The checkout activity is set up with the map as its calling activity, so it can return a
        // result to it.
        waitFor { checkout.findViewById<View>(R.id.continueToBookButton)?.isShown == true }
        // The walk from the searched place, as the directions service times it, on the details and at checkout.
        waitFor { checkout.findViewById<TextView>(R.id.walkingDuration).run { isShown && text.matches(Regex("\\d+ min walk")) } }
        // Continue moves to the payment step, which is ready once the Google Pay button shows and
        // the total has text.
        tap(checkout.findViewById(R.id.continueToBookButton))
        waitFor { checkout.findViewById<View>(R.id.googlePayButton)?.isShown == true && checkout.findViewById<TextView>(R.id.totalTextView)?.text?.isNotEmpty() == true }
        waitFor { checkout.findViewById<TextView>(R.id.walkingDurationTextView).run { isShown && text.matches(Regex("\\d+ min walk")) } }
        tap(checkout.findViewById(R.id.payButton))

        // Checkout finishes itself after payment; its result code and intent are then read from
        // its shadow.
        waitFor { checkout.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)
        // The booking checkout returns, kept to compare its id with the pass below.
        val booking = shadowOf(checkout).resultIntent.getParcelableExtra<Booking>("result_extra_booking")!!
        // Hands checkout's result to the map's activity, matched to the request it sent, as
        // onActivityResult would get it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(checkout).resultIntent)
        val pass = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.eldezo.driverApp.parkingpass.ParkingPassActivity", pass.component!!.className)
        // The pass opens for the same booking id that checkout returned.
        assertEquals(booking.id, pass.getParcelableExtra<Booking>("extra_booking")!!.id)
    }

    @Test
    fun whatsThisOnTheCardExplainsParkThenPay() {
        map().clickMarker(marker("Harbor Street Garage"))
        shadowOf(Looper.getMainLooper()).idle()

        tap(activity.findViewById<View>(R.id.locationDetailsCardView).findViewById(R.id.whatsThisButton))
        // single() requires exactly one info dialog fragment among the activity's fragments.
        val info = activity.supportFragmentManager.fragments.filterIsInstance<ParkThenPayInfoDialogFragment>().single()
        assertTrue(info.dialog!!.isShowing)
    }

    @Test
    fun aGateLocationWithNoPriceOrParkThenPayOptionOffersToScanATicket() {
        val quote = (marker("Congress Street Lot").model as MarkerModel).quote
        // Copies the location's integrations with bleFlash turned on and an empty list.
        val gates = quote.location.onDemandIntegrations.copy(bleFlash = IntegrationConfig(true, emptyList()))
        val card = activity.findViewById<LocationDetailsCardView>(R.id.locationDetailsCardView)

        // Binds the card directly, so the quote shown has no purchase options and no on-demand
        // options.
        card.bindQuote(quote.copy(location = quote.location.copy(onDemandIntegrations = gates),
            purchaseOptions = emptyList(), onDemandOptions = emptyList()), true)
        // With no price and no park-then-pay option, the start button reads as the scan-ticket
        // action.
        assertEquals(app.getString(R.string.action_scanTicket), card.findViewById<TextView>(R.id.startParkingButton).text)
    }

    @Test
    fun streetParkingDrawsTheNearbyStreetsOnceZoomedIn() {
        // Zoom 17 at the search point, with one second of looper time for the button to appear.
        map().dragTo(CameraPosition.fromLatLngZoom(LatLng(42.3565, -71.0511), 17f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val button = activity.findViewById<View>(R.id.streetParkingButton)
        assertEquals(View.VISIBLE, button.visibility)

        tap(button)
        // The street lines are drawn as a tile overlay, which appears once they have loaded.
        waitFor { map().tileOverlays.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.onstreetLegendCardView).visibility)

        // Zoomed far out, the streets and their legend go away again.
        map().dragTo(CameraPosition.fromLatLngZoom(LatLng(42.3565, -71.0511), 12f))
        waitFor { map().tileOverlays.isEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.onstreetLegendCardView).visibility)
    }

    @Test
    fun eachSideOfAStreetIsColouredByItsOwnRule() {
        // single() requires exactly one MapFragment among the activity's fragments.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        // The line's points are longitude first, then latitude, as in a GeoJSON LineString; the
        // left side allows parking and the right side prohibits it.
        val partition = Partition(Geometry(listOf(listOf(-71.0522, 42.3559), listOf(-71.0506, 42.3568)), "LineString"),
            price = mapOf("USD" to "2.50"), restrictions = Restrictions(ParkingRestriction.allowed, ParkingRestriction.prohibited))

        // createStreetLines is a suspend function, run here with runBlocking; its result is split
        // into the left and right lines.
        val (left, right) = runBlocking { fragment.createStreetLines(partition) }
        // The allowed left side takes the metered colour, and the prohibited right side takes the
        // prohibited colour.
        assertEquals(app.getColor(R.color.onstreet_metered), left.color)
        assertEquals(app.getColor(R.color.onstreet_prohibited), right.color)
    }

    @Test
    fun filtersNarrowTheResultsByTheServersAmenities() {
        tap(activity.findViewById(R.id.filterButton))
        // The cast fails the test if the tagged fragment is not a FiltersDialogFragment.
        val dialog = filtersDialog() as FiltersDialogFragment
        val root = dialog.requireView()

        // Covered: the two garages are indoor, the surface lot is not.
        tap(root.findViewById(R.id.coveredButton))
        assertEquals(mapOf("Harbor Street Garage" to true, "Congress Street Lot" to false, "Arena Plaza Garage" to true), highlighted())

        // Electric charging as well: only the arena garage has it.
        tap(root.findViewById(R.id.electricChargingListItem))
        assertEquals(mapOf("Harbor Street Garage" to false, "Congress Street Lot" to false, "Arena Plaza Garage" to true), highlighted())

        // Clear all: every location matches again.
        tap(root.findViewById(R.id.clearButton))
        assertTrue(highlighted().values.all { it })
    }
}
