/*
 * Drives the whole launcher under Robolectric to check the older home tab: drive-up locations near
 * the user, the cheapest and closest quotes when the user is farther away, the location-permission
 * prompt, a signed-in driver's booking shown as a pass and as a place to park again, and the
 * monthly parker's slide to open a gate over Bluetooth. Each test first sets up permissions, the
 * user's position, the saved customer id and any bound services, and only then launches
 * MainActivity, because the screen reads that state as it starts. Slow work is awaited by moving
 * the main looper's clock one second at a time in waitAdvancingClock, or through
 * AccountTestSupport.waitFor. The gate tests read SystemClock.uptimeMillis around the slide to
 * tell a gate's own answer from a timeout.
 */
package com.eldezo.driverApp.home.home.legacy

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.ui.SlideToActView
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport
import com.eldezo.driverApp.main.MainActivity
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.lorvivik.R
import com.seltenex.flashaccess.FlashBleService
import kotlinx.coroutines.runBlocking
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.service.BeaconService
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
import org.robolectric.util.ReflectionHelpers
import unnamed.FlashCustomerStore
import unnamed.FlashGateDevice
import unnamed.RequestState
import unnamed.UserLocationModel
import java.time.Duration
import java.time.ZonedDateTime

/** The older HOME tab (LegacyHomeFragment), which the launcher shows while remote config names no other home screen. */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeFragmentTest {

    /**
     * The Robolectric application shared by every helper; permissions, package features and
     * service bindings are set on its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every launch starts with a device id already stored.
     */
    @Before
    fun setUp() = AccountTestSupport.setDeviceId(app)

    /**
     * setup() takes the activity through create, start and resume, so the launcher's first screen
     * is built when this returns; its background loading is not awaited here.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the launcher with location granted and the user at [latitude], [longitude]. */
    private fun launchAt(latitude: Double, longitude: Double): MainActivity {
        // Permissions are granted before launch because the home screen checks them as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The position is set on the app component's location provider, so the screen reads this
        // point when it asks that provider.
        MainApplication.getAppComponent(app).userLocationProvider().setLocation(UserLocationModel(latitude, longitude))
        return launch()
    }

    @Test
    fun nearbyDriveUpLocationsAreListedAndOpenTheirParkingScreen() {
        // The same point is used by every test that expects drive-up locations nearby.
        val home = launchAt(42.3570, -71.0540)
        waitAdvancingClock { home.shows("Harbor Street Garage") }
        assertTrue(home.shows("Congress Street Lot") && home.shows("Arena Plaza Garage"))
        // Only "not VISIBLE" is asserted, so the check holds whether the curated list is GONE or
        // INVISIBLE.
        assertTrue(home.findViewById<View>(R.id.curatedOptionsRecyclerView).visibility != View.VISIBLE)

        val list = home.findViewById<RecyclerView>(R.id.frictionFreeLocationsRecyclerView)
        // Holder 0 exists only after the list has laid out, which the shows() wait above makes
        // sure of; the looper is idled after the click so its posted work runs before the started
        // activity is read.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(home.mainLooper).idle()
        assertEquals("com.eldezo.driverApp.frictionfree.FrictionFreeActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun backFromAnotherTabTheHomeTabLoadsItsListsAgain() {
        val home = launchAt(42.3570, -71.0540)
        waitAdvancingClock { home.shows("Harbor Street Garage") }

        // Idling between the two clicks lets the switch to the parking tab finish before the
        // switch back starts.
        home.findViewById<View>(R.id.navigation_parking).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.navigation_home).performClick()
        // The same name must show again after returning, which is what proves the list was loaded
        // a second time.
        waitAdvancingClock { home.shows("Harbor Street Garage") }
    }

    @Test
    fun outOfDriveUpRangeItOffersTheServersCheapestAndClosestParkingAndBooksOne() {
        // 0.016 degrees of latitude south of the drive-up point, about 1.8 km, which puts the user
        // outside drive-up range.
        val home = launchAt(42.3410, -71.0530)
        // The location request falls back to the known location after seven seconds of the main clock.
        waitAdvancingClock { home.shows("Cheapest") && home.shows("Closest") }
        // The same garages as in the drive-up test now show as quotes under the Cheapest and
        // Closest labels.
        assertTrue(home.shows("Congress Street Lot") && home.shows("Harbor Street Garage"))

        val quotes = home.findViewById<RecyclerView>(R.id.curatedOptionsRecyclerView)
        // The select button sits inside the first quote's card, so it is found inside that item
        // view rather than on the whole screen.
        quotes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.selectButton).performClick()
        assertEquals("com.eldezo.driverApp.checkout.CheckoutActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutLocationItAsksForTheLocationPermission() {
        // No location permission is granted here, so the screen has to offer the enable-location
        // button.
        val home = launch()
        // The safe call covers the button not being inflated yet; isShown is true only once the
        // button and all its parents are visible.
        AccountTestSupport.waitFor { home.findViewById<View>(R.id.enableLocationButton)?.isShown == true }
        assertTrue(home.findViewById<View>(R.id.curatedOptionsRecyclerView).visibility != View.VISIBLE)

        home.findViewById<View>(R.id.enableLocationButton).performClick()
        // Only fine location is checked; the recorded request may hold other permissions as well.
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun aSignedInDriversBookingShowsAsTheirPassAndAsAPlaceToParkAgain() {
        // Signed in before booking, so the booking belongs to the user the home tab loads later.
        AccountTestSupport.signedInUser(app)
        // Starting one minute ahead keeps the two-hour window in the future while the quote is
        // fetched and booked.
        val start = ZonedDateTime.now().plusMinutes(1)
        val option = runBlocking {
            // The cast and the two single() calls fail the test unless the quote service returns a
            // success with exactly one quote for location 3002, holding exactly one purchase
            // option.
            val quotes = Arrive.quoteService.getQuotes(QueryParam.Builder().setLocationId("3002").build(),
                start.toOffsetDateTime().toString(), start.plusHours(2).toOffsetDateTime().toString()) as NetworkResponse.Success
            quotes.body.single().purchaseOptions.single()
        }
        // bookParking emits Loading before its outcome, so Loading states are filtered out and
        // blocking on the first state left gives Success or an error.
        val booked = MainApplication.getAppComponent(app).bookingsRepository()
            .bookParking(BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test"))
            .filter { it !is RequestState.Loading }.blockingFirst()
        // The state's text is the assertion message, so a failure shows the error the booking
        // returned.
        assertTrue(booked.toString(), booked is RequestState.Success)

        // Launched only after the booking exists, so the home tab finds it when it loads.
        val home = launch()
        AccountTestSupport.waitFor { home.shows("Your booking") && home.shows("Congress Street Lot") }

        val parkAgain = home.findViewById<RecyclerView>(R.id.recommendedLocationsRecyclerView)
        // The click goes to the item's container view, not the item root; the started checkout
        // must carry location 3002 as its location_id extra.
        parkAgain.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        val checkout = shadowOf(home).nextStartedActivity
        assertEquals("com.eldezo.driverApp.checkout.CheckoutActivity", checkout.component!!.className)
        assertEquals("3002", checkout.getStringExtra("location_id"))
    }

    @Test
    fun aMonthlyParkersSlideToOpenTheGateShowsTheGateDidNotOpenWhenNoGateAnswers() {
        // The customer id as the Flash confirm-phone flow saves it.
        FlashCustomerStore(app).saveCustomerId("2c182bb6-4492-c99e-285c-b522a46acbd7")
        // Bluetooth on and BLE declared as a system feature, as the gate flow uses both.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // As on a device: the app's FlashBleService is bound, and no gate is in range.
        val service = Robolectric.buildService(FlashBleService::class.java).create().get()
        // Binding to FlashBleService's component hands back the binder of the service built above,
        // so the home screen works with a real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FlashBleService::class.java), service.onBind(null))
        // Unbinding then does not call onServiceDisconnected, so no lost connection is reported
        // when the screen lets the service go.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val home = launchAt(42.3570, -71.0540)
        // The safe call covers the slider not being in the layout yet; the wait ends once it is
        // shown.
        waitAdvancingClock { home.findViewById<View>(R.id.sliderView)?.isShown == true }

        // The slide's completion callback is called directly, without a drag gesture; the !! fails
        // the test if no listener is set.
        home.findViewById<SlideToActView>(R.id.sliderView).slideCompleteListener!!.invoke()
        // 21 s of looper time is past the 20 s that openMonthly waits, so with no gate in range
        // the failure dialog has to be up by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        AccountTestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = ArrayList<View>()
        // Searches the dialog's whole view tree for the gate-did-not-open title; an empty result
        // means some other dialog is showing.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(texts, app.getString(R.string.title_gateDidNotOpen), View.FIND_VIEWS_WITH_TEXT)
        assertTrue(texts.isNotEmpty())
    }

    @Test
    fun aMonthlyParkersSlideOpensTheFlashGateInRange() {
        AccountTestSupport.signedInUser(app)
        // The parker id the gate is provisioned with below and that slideToOpenAtFlashGate saves,
        // so the gate knows this parker.
        val parkerId = BleGateTestSupport.serverToken("ble_flash")
        // Gate 1 is provisioned for this parker and in range; openings counts how many times it
        // opened.
        val gate = FlashGateDevice(1).apply { provision(parkerId); comeIntoRange() }

        val home = slideToOpenAtFlashGate(parkerId)
        // Stops at the first opening; the check after 21 more seconds shows no failure dialog
        // followed the opening and the slider stayed on screen.
        waitAdvancingClock { gate.openings == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertTrue(home.findViewById<View>(R.id.sliderView).isShown)
    }

    @Test
    fun theFlashGateRefusesAParkerItDoesNotKnow() {
        AccountTestSupport.signedInUser(app)
        // In range but never provisioned, so the gate does not know the parker saved by the
        // helper.
        val gate = FlashGateDevice(1).apply { comeIntoRange() }

        slideToOpenAtFlashGate(BleGateTestSupport.serverToken("ble_flash"))
        // Uptime right after the slide, used to measure how long the refusal took.
        val slid = SystemClock.uptimeMillis()
        waitAdvancingClock { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The gate's answer, before openMonthly's 20 s timeout would show the same dialog.
        assertTrue(SystemClock.uptimeMillis() - slid < 20_000)
        val texts = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(texts, app.getString(R.string.title_gateDidNotOpen), View.FIND_VIEWS_WITH_TEXT)
        assertTrue(texts.isNotEmpty())
        // The refused gate must not have opened at all.
        assertEquals(0, gate.openings)
    }

    @Test
    fun theFlashGateOpensOnceItsLaneIsToldApartFromTheLaneBesideIt() {
        AccountTestSupport.signedInUser(app)
        val parkerId = BleGateTestSupport.serverToken("ble_flash")
        val gate = FlashGateDevice(1).apply { provision(parkerId); comeIntoRange() }
        // Gate 2 is placed alongside gate 1 and is in range too, but is not provisioned for this
        // parker.
        val beside = FlashGateDevice(2, alongside = gate).apply { comeIntoRange() }

        slideToOpenAtFlashGate(parkerId)
        val slid = SystemClock.uptimeMillis()
        // Both lanes' beacons are heard alike, so no lane is chosen while the car is between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // Twelve seconds heard between the two lanes must not open gate 1.
        assertEquals(0, gate.openings)
        // With the neighbour out of range only gate 1 is heard, so its lane can be told apart and
        // the wait for one opening can end.
        beside.leaveRange()
        waitAdvancingClock { gate.openings == 1 }
        // Opened once the lane is told apart, not at FlashGateManager's next 10 s retry, when openMonthly's 20 s are up.
        assertTrue(SystemClock.uptimeMillis() - slid < 20_000)
    }

    /**
     * The parker's Flash id saved as the confirm-phone flow saves it, Bluetooth on, the app's FlashBleService and
     * AltBeacon's scanning service bound as on a device (AltBeacon scans without scheduled jobs, which Robolectric
     * doesn't run, and reports simulated beacons only in a debuggable app); slides to open on the HOME tab.
     */
    private fun slideToOpenAtFlashGate(parkerId: String): MainActivity {
        // Saved before launch, like the confirm-phone flow, so the slide uses this parker's id.
        FlashCustomerStore(app).saveCustomerId(parkerId)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Scan and connect permissions are granted up front, so Bluetooth scanning is not refused
        // at runtime.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Sets the debuggable flag, without which AltBeacon does not report simulated beacons.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val service = Robolectric.buildService(FlashBleService::class.java).create().get()
        // Here the binder is matched on the service's intent as well as its component, unlike the
        // plain component match in the first gate test.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, FlashBleService::class.java), ComponentName(app, FlashBleService::class.java), service.onBind(null))
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // AltBeacon's manager is a process-wide singleton: this app's own, as a fresh process would have.
        ReflectionHelpers.setStaticField(BeaconManager::class.java, "sInstance", null)
        // With scheduled scan jobs off, AltBeacon scans through its bound BeaconService, whose
        // binder is registered next.
        BeaconManager.getInstanceForApplication(app).setEnableScheduledScanJobs(false)
        val scanning = Robolectric.buildService(BeaconService::class.java).create().get()
        // onBind gets an empty Intent rather than null.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, BeaconService::class.java), ComponentName(app, BeaconService::class.java), scanning.onBind(Intent()))

        // The drive-up point, where the home tab shows the slider.
        val home = launchAt(42.3570, -71.0540)
        waitAdvancingClock { home.findViewById<View>(R.id.sliderView)?.isShown == true }
        // Returns right after the slide; callers then wait on the gate's openings or on the
        // dialog.
        home.findViewById<SlideToActView>(R.id.sliderView).slideCompleteListener!!.invoke()
        return home
    }

    /** Runs the main looper, its clock a second ahead each time, until [done] holds. */
    private fun waitAdvancingClock(done: () -> Boolean) {
        // At most 60 rounds: up to 60 s of looper time and about 6 s of real sleep, which lets
        // work on background threads finish between steps.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(100)
        }
        // One last check after the final round; if it still fails, check throws
        // IllegalStateException with "timed out".
        check(done()) { "timed out" }
    }
}
