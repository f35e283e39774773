/*
 * Robolectric tests of the home tab with "home_screen" set to "new-screen" through RemoteConfig's
 * defaults, written by reflection in setUp. launch builds MainActivity and advances the main
 * looper one second before the test reads it. The first test books a parking through the SDK quote
 * service and the bookings repository, loads the park-again places, and expects home to show the
 * pass and the place. The park-then-pay tests tap the search card: without location permission the
 * app asks for it, and with permission and a set user location it lists nearby places and opens
 * FrictionFreeActivity.
 */
package com.eldezo.driverApp.home.home

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.main.MainActivity
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfig
import unnamed.RequestState
import unnamed.UserLocationModel
import java.time.Duration
import java.time.ZonedDateTime

/** The HOME tab that remote config names "new-screen" (HomeFragment), and the park-then-pay list it opens. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AccountTestSupport.setDeviceId(app)
        // The remote-config service's answer for the home screen flag.
        val config = MainApplication.getAppComponent(app).getRemoteConfig()
        RemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .set(config, mapOf("home_screen" to "new-screen"))
    }

    /**
     * The one-second idle lets delayed main-looper work run before each test starts waiting on
     * views.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun aSignedInDriversBookingShowsAsTheQuickAccessPassAndAPlaceToParkAgain() {
        AccountTestSupport.signedInUser(app)
        val start = ZonedDateTime.now().plusMinutes(30)
        // runBlocking runs the quote call on the test thread. The cast throws unless the answer is
        // NetworkResponse.Success, and both single calls require exactly one quote and one
        // purchase option.
        val option = runBlocking {
            // The window starts 30 minutes from now and lasts two hours.
            val quotes = Arrive.quoteService.getQuotes(QueryParam.Builder().setLocationId("3002").build(),
                start.toOffsetDateTime().toString(), start.plusHours(2).toOffsetDateTime().toString()) as NetworkResponse.Success
            quotes.body.single().purchaseOptions.single()
        }
        // price["USD"]!! throws if the option has no USD price. Dropping Loading states makes
        // blockingFirst return the first final state.
        val booked = MainApplication.getAppComponent(app).bookingsRepository()
            .bookParking(BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test"))
            .filter { it !is RequestState.Loading }.blockingFirst()
        // The state's text is the failure message.
        assertTrue(booked.toString(), booked is RequestState.Success)
        // The places to park again, as the app loads them after sign-in (UserDataUseCase).
        MainApplication.getAppComponent(app).beaconStore().loadRecommendedLocationsRemote()
            .filter { it !is RequestState.Loading }.blockingFirst()

        val home = launch()
        // The booking and the pass action must both be on screen.
        AccountTestSupport.waitFor { home.shows("45 Congress St") && home.shows("Open pass") }
        AccountTestSupport.waitFor { home.shows("Park again") && home.shows("Congress Street Lot") }

        // The second button opens the booked pass in ParkingPassActivity.
        home.findViewById<View>(R.id.secondButton).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith("ParkingPassActivity"))
    }

    @Test
    fun parkThenPayWithoutLocationAsksForIt() {
        val home = launch()
        // ?.isShown == true stays false while the card view does not exist.
        AccountTestSupport.waitFor { home.findViewById<View>(R.id.parkThenPaySearchCardView)?.isShown == true }
        home.findViewById<View>(R.id.parkThenPaySearchCardView).performClick()

        AccountTestSupport.waitFor { home.findViewById<View>(R.id.allowLocationAccessButton)?.isShown == true }
        home.findViewById<View>(R.id.allowLocationAccessButton).performClick()
        // Tapping allow asks for fine location.
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun parkThenPayWithLocationListsTheNearbyOnDemandLocationsAndOpensOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The permission and a user location are both set before launch, so the list can be built
        // on the first visit.
        MainApplication.getAppComponent(app).userLocationProvider().setLocation(UserLocationModel(42.3570, -71.0540))
        val home = launch()
        AccountTestSupport.waitFor { home.findViewById<View>(R.id.parkThenPaySearchCardView)?.isShown == true }
        home.findViewById<View>(R.id.parkThenPaySearchCardView).performClick()

        AccountTestSupport.waitFor { home.shows("Harbor Street Garage") }
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens the first row. The !! throws if row 0 has not been laid out.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith("FrictionFreeActivity"))
    }
}
