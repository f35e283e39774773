/*
 * Tests MapPresenter without a fragment: the view is a dynamic proxy of MapView that records every
 * call and puts markers on a MapHostView's controller, and the lifecycle comes from a
 * LifecycleRegistry that the test drives by hand. The presenter gets the app component's location,
 * quote, authentication and flag services, plus inline sources whose reverse geocoding always
 * fails and whose location-change stream always emits Success(4). A filter is chosen before the
 * search, the presenter is started and the looper is idled until the first addMarker call, then
 * highlights and the last filter-count call are checked. @After destroys the lifecycle and the
 * presenter.
 */
package com.eldezo.driverApp.home.home.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.eldezo.driverApp.MainApplication
import com.google.android.gms.maps.model.LatLng
import com.lorvivik.R
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.Coordinates
import unnamed.ForterAnalytics
import unnamed.LocationChangeSource
import unnamed.LocationSource
import unnamed.MapHostView
import unnamed.MapPresenter
import unnamed.MapView
import unnamed.MarkerModel
import unnamed.MarkerOptionsBuilder
import unnamed.OslStartUserLocationCheckUseCase
import unnamed.ParkingFilterState
import unnamed.QuoteModel
import unnamed.RequestState

/**
 * Map results' filters on the presenter: the quotes the stand-in server computes for a place and time
 * become markers on the map stand-in, highlighted by the filters, and the filter button gets their count.
 */
@RunWith(RobolectricTestRunner::class)
class MapResultsTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Markers that the proxy adds end up on this controller, where the test reads their highlight.
     */
    private val map = MapHostView(app).controller
    /**
     * Each proxy call in order, as the method name and its argument list.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val owner = object : LifecycleOwner {
        // The registry starts at INITIALIZED and moves only when the test sets its state.
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /** The screen as the presenter sees it: each call is kept; markers go on the map stand-in. */
    private val view = Proxy.newProxyInstance(MapView::class.java.classLoader, arrayOf(MapView::class.java)) { _, method, args ->
        val arguments = args?.toList() ?: emptyList()
        // Every call is recorded, getLifecycle included.
        calls += method.name to arguments
        when (method.name) {
            "getLifecycle" -> owner.registry
            "addMarker" -> (arguments[0] as QuoteModel).location.coordinates.let {
                // Adds a marker at the quote's coordinates and attaches a MarkerModel built with
                // false; the marker is returned to the presenter, and the !! fails if the
                // controller returns none.
                map.addMarker(MarkerOptionsBuilder().position(LatLng(it.latitude, it.longitude)))!!
                    .also { marker -> marker.model = MarkerModel(arguments[0] as QuoteModel, false) }
            }
            "getPageName", "getPageType" -> "Map"
            else -> when (method.returnType) {
                // Other methods get a default for their return type, because a proxy that returns
                // null for a primitive return type throws NullPointerException.
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                else -> null
            }
        }
    } as MapView

    /**
     * The filter state the presenter is built with; the test selects keys on it directly.
     */
    private val filters = ParkingFilterState()

    private val presenter = app.appComponent.let { component ->
        MapPresenter(
            OslStartUserLocationCheckUseCase(component.userLocationProvider()),
            component.userLocationProvider(),
            component.quoteRepository(),
            object : LocationSource {
                // Reverse geocoding always returns an error, so no place name comes from it.
                override suspend fun reverseGeocode(latitude: Double, longitude: Double) = RequestState.Error<String>(Exception("none"))
            },
            object : LocationChangeSource {
                // Each observeChanges call emits a single Success(4), whatever the coordinates.
                override fun observeChanges(previous: Coordinates?, current: Coordinates?) = Observable.just<RequestState<Int>>(RequestState.Success(4))
            },
            filters,
            app.getString(R.string.client_id),
            component.authenticationManager(),
            component.staticFeatureFlags(),
            ForterAnalytics(app)
        )
    }

    private fun called(name: String) = calls.filter { it.first == name }

    /**
     * Ends quietly after 10 s of real time; a failure is left to the assertions that follow.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @After
    fun leaveTheScreen() {
        // The screen goes away as the fragment's would: its coroutines stop, the presenter lets it go.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        presenter.onDestroy()
        // Runs work posted during teardown before the next test starts.
        ShadowLooper.idleMainLooper()
    }

    private fun searchNearHarborStreet() {
        // Resumed before attachView, so lifecycle-bound work can run as soon as the view is
        // attached.
        owner.registry.currentState = Lifecycle.State.RESUMED
        presenter.attachView(view)
        val start = ZonedDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        // Only the coordinates and the time window are given; start() then loads quotes for them.
        presenter.showDetails(null, null, null, null, Coordinates(42.3565, -71.0511),
            start.toString(), start.plusHours(3).toString(), false, false, null)
        presenter.start()
        runUntil { called("addMarker").isNotEmpty() }
    }

    @Test
    fun filtersLeaveOnlyMatchingLocationsHighlighted() {
        // Selected before the search, so the first results already go through the filter.
        filters.selectKey("attended")
        searchNearHarborStreet()

        val highlighted = map.markers.associate { (it.model as MarkerModel).quote.location.name to it.isHighlighted() }
        // Harbor Street is attended; Congress Street is not.
        assertEquals(true, highlighted["Harbor Street Garage"])
        assertEquals(false, highlighted["Congress Street Lot"])
        // Of all the filter-count updates, only the last one's argument is compared.
        assertEquals(listOf<Any?>(1), called("updateFilterButtonCount").last().second)
    }
}
