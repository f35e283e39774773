package unnamed

import android.app.Application
import com.eldezo.driverApp.data.local.database.recentsearches.RecentSearchesDatabase
import com.ixlarix.android.sdk.Arrive
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import android.os.Looper
import com.forter.mobile.fortersdk.models.TrackType

/** Searching for a place: autocomplete from the stand-in server (stubs/server), recent searches kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var places: AutoCompleteRepositoryImpl

    private val errors = object : ErrorLogger {
        override fun logException(throwable: Throwable, nonFatal: Boolean) = Unit
        override fun logMessage(message: String) = Unit
        override fun logEvent(eventKey: String, eventValue: String) = Unit
    }

    private val analytics = object : AnalyticsTracker {
        override fun startSession() = Unit
        override fun identifyUser(utmSource: String?, utmMedium: String?, utmCampaign: String?, utmContent: String?) = Unit
        override fun trackError(errorMessage: String, errorLine: String, errorURL: String, customDimensions: HashMap<String, String>) = Unit
        override fun trackEvent(uuid: String, eventType: String, pageName: String?, pageType: String?, objectName: String, objectType: String, position: Int?, properties: HashMap<String, String>) = Unit
        override fun trackScreen(category: String, action: String, url: String, referrer: String, searchString: String, startIndex: Int, customDimensions: HashMap<String, String>) = Unit
        override fun trackPage(category: String, action: String, url: String, referrer: String, searchString: String, startIndex: Int, customDimensions: HashMap<String, String>) = Unit
        override fun flush() = Unit
        override fun setLocation(latitude: Double, longitude: Double) = Unit
        override fun getAnonymousId() = "test-client"
        override fun getSessionId() = "test-session"
    }

    @Before
    fun setUp() {
        if (runCatching { Arrive.configuration }.isFailure) {
            Arrive.initialize(
                SdkModule().provideSdkConfig(app, NetworkSettingsImpl(app), "driver-app", "tokenization-key", "DriverApp/1", OkHttpClient())
            )
        }
        places = AutoCompleteRepositoryImpl(
            Arrive.autocompleteService, RecentSearchesDatabase.create(app).recentSearchesDao(), analytics, SettingsMapper(),
            AutocompleteEventMapper(AutocompleteVenueMapper()), ModelMapper(PointConverter()), PlaceToLocationMapper(PointConverter()), errors
        )
    }

    @Test
    fun typedTextFindsPlacesAndEventsAndTheChosenPlaceIsKeptAsRecent() = runBlocking {
        val found = places.searchParking("harbor", "en", null, null) as RequestState.Success
        val names = found.data.places.map { it.shortName }
        assertTrue(names.toString(), "Harbor Street Garage" in names && "Harbor Arena" in names)
        assertEquals("Harbor Hawks vs. Lake Lions", found.data.eventAndVenues.first().event.name)
        assertEquals("Harbor Arena", found.data.eventAndVenues.first().venue.name)

        val garage = found.data.places.first { it.shortName == "Harbor Street Garage" }
        val resolved = (places.resolvePlace(garage) as RequestState.Success).data
        assertEquals(garage.id, resolved.id)
        places.refreshBooking(RecentSearchModel(resolved, "harbor"))

        val recent = places.loadSavedPlaces().single()
        assertEquals("harbor", recent.searchTerm)
        assertEquals(resolved, recent.place)
    }

    @Test
    fun unknownPlaceIsAnErrorAndNothingMatchesLeavesAnEmptyList() = runBlocking {
        val none = places.searchParking("zzzz", "en", null, null) as RequestState.Success
        assertTrue(none.data.places.isEmpty())
        val garage = (places.searchParking("harbor street", "en", null, null) as RequestState.Success).data.places.single()
        assertTrue(places.resolvePlace(garage.copy(id = "l0")) is RequestState.Error)
        assertTrue(places.loadSavedPlaces().isEmpty())
    }

    /** The search screen as its presenter drives it; keeps what it was told to show. */
    private class ShownSearch : SearchView {
        val shown = mutableListOf<String>()
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
        override val hasLocationPermission = false
        override val pageUUID = "page"
        override fun hideEventList() { shown += "no events" }
        override fun hideAutoCompleteList() { shown += "no places" }
        override fun hideRecentSearchList() { shown += "no recent" }
        override fun showEventsList(events: List<EventAndVenueModel>) { shown += "events " + events.map { it.event.name } }
        override fun showRecentSearchList(searches: List<RecentSearchModel>) { shown += "recent " + searches.map { it.place.shortName } }
        override fun showAutoCompleteList(destinations: List<PlaceModel>) { shown += "places " + destinations.map { it.shortName } }
        override fun showAutoCompleteListNoResults() { shown += "no results" }
        override fun requestLocationPermission() { shown += "permission asked" }
        override fun navigateToMapFragment(venue: VenueModel, band: EventModel, searchTerm: String) { shown += "map ${venue.name} ${band.name}" }
        override fun navigateToSearchTimeFragment(searchDestination: PlaceModel, searchTerm: String) { shown += "time ${searchDestination.shortName} $searchTerm" }
        override fun navigateToSearchEventsFragment(month: PlaceModel, searchTerm: String) { shown += "events of ${month.shortName} $searchTerm" }
        override fun navigateToSearchTimeFragment(searchTerm: String) { shown += "time $searchTerm" }
        override fun showNetworkError() { shown += "network error" }
        override fun showDefaultErrorMessage() { shown += "error" }
        override fun closeKeyboard() = Unit
        override fun trackPageView(properties: HashMap<String, String>) = Unit
        override fun trackEvent(category: String, action: String, label: String, value: Int?, properties: HashMap<String, String>) = Unit
        override fun trackEvent(category: String, action: String, label: String, subLabel: String, extra: String, extra2: String, value: Int?, properties: HashMap<String, String>) = Unit
        override fun trackImpression(screen: String, element: String, position: Int, properties: HashMap<String, String>) = Unit
        override fun trackImpression(screen: String, element: String, item: String, position: Int, properties: HashMap<String, String>) = Unit
        override fun trackClick(screen: String, element: String, position: Int, properties: HashMap<String, String>) = Unit
    }

    private fun waitFor(view: ShownSearch, what: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (view.shown.none { it.startsWith(what) } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(view.shown.toString(), view.shown.any { it.startsWith(what) })
    }

    @Test
    fun typingShowsPlacesAndEventsAndAChosenPlaceLeadsToTheTimeAndStaysAsRecent() {
        val forter = object : TrackingService {
            override fun trackAction(type: TrackType, properties: HashMap<Any, Any>?) = Unit
            override fun getSessionId(): String? = null
            override fun flush() = Unit
        }
        val presenter = SearchLocationPresenter(places, AutoCompleteSearchUseCase(places), UserLocationProvider(app), forter)
        val view = ShownSearch()
        presenter.attachView(view)
        presenter.start()
        waitFor(view, "no recent")
        presenter.showMessage("harbor")
        waitFor(view, "places")
        assertEquals("places [Harbor Street Garage, Harbor Arena]", view.shown.first { it.startsWith("places") })
        assertEquals("events [Harbor Hawks vs. Lake Lions]", view.shown.first { it.startsWith("events") })

        val garage = runBlocking { (places.searchParking("harbor street", "en", null, null) as RequestState.Success).data.places.single() }
        presenter.showNearbyOption(0, garage)
        waitFor(view, "time Harbor Street Garage harbor")

        val again = ShownSearch()
        presenter.attachView(again)
        presenter.start()
        waitFor(again, "recent")
        assertTrue(again.shown.toString(), "recent [Harbor Street Garage]" in again.shown)
    }
}
