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
        assertTrue(places.resolvePlace(garage.copy(id = "0")) is RequestState.Error)
        assertTrue(places.loadSavedPlaces().isEmpty())
    }

    /** A screen that keeps what its presenter told it to show, and ignores analytics. */
    private abstract class QuietScreen : ForgotPasswordView {
        val shown = mutableListOf<String>()
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
        override fun showNetworkError() = Unit
        override fun showDefaultErrorMessage() = Unit
        override fun closeKeyboard() = Unit
        override fun trackPageView(properties: HashMap<String, String>) = Unit
        override fun trackEvent(category: String, action: String, label: String, value: Int?, properties: HashMap<String, String>) = Unit
        override fun trackEvent(category: String, action: String, label: String, subLabel: String, extra: String, extra2: String, value: Int?, properties: HashMap<String, String>) = Unit
        override fun trackImpression(screen: String, element: String, position: Int, properties: HashMap<String, String>) = Unit
        override fun trackImpression(screen: String, element: String, item: String, position: Int, properties: HashMap<String, String>) = Unit
        override fun trackClick(screen: String, element: String, position: Int, properties: HashMap<String, String>) = Unit
    }

    /** The search screen as its presenter drives it; keeps what it was told to show. */
    private class ShownSearch : QuietScreen(), SearchView {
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
    }

    private fun waitFor(view: QuietScreen, what: String) {
        val deadline = System.currentTimeMillis() + 30_000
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

    /** The venue's events screen as its presenter drives it. */
    private class ShownEvents : QuietScreen(), ParkingNavigationView {
        override fun navigateToSearchTime(venue: VenueModel, scheduledDateParam: String?) { shown += "time at ${venue.name}" }
        override fun navigateToSearchTime(place: PlaceModel, scheduledDateParam: String?) { shown += "time at ${place.shortName}" }
        override fun navigateToMapFragment(venue: VenueModel, selectedEvent: EventModel, scheduledDateParam: String?) { shown += "map ${venue.name} ${selectedEvent.name}" }
        override fun launchCheckout(launchUrl: String, eventId: Long) { shown += "checkout $eventId" }
        override fun launchParkingPass(currentParkingData: com.ixlarix.android.sdk.bookings.Booking) = Unit
        override fun showLoading() = Unit
        override fun hideLoading() = Unit
        override fun updateVenueName(name: String?) { shown += "venue $name" }
        override fun navigateBackToSearchLocation() { shown += "back" }
        override fun showEventsList(events: List<EventModel>) { shown += "events " + events.map { it.name } }
    }

    @Test
    fun aChosenVenueListsItsEventsFromTheServerAndAnEventLeadsToTheMap() {
        val arena = runBlocking { (places.searchParking("harbor arena", "en", null, null) as RequestState.Success).data.places.single() }
        val venues = VenueRepositoryImpl(Arrive.venueAndEventService, VenueMapper(PointConverter()), EventMapper(),
            VenueUiMapper(VenueMapper(PointConverter()), EventMapper()), errors)
        val summary = runBlocking { venues.fetchSummary(501) }
        assertTrue(summary.toString(), summary is RequestState.Success)
        val presenter = SearchEventsPresenter(venues)
        val view = ShownEvents()
        presenter.attachView(view)
        presenter.setSearchParams(null, arena, null, null)
        presenter.start()
        waitFor(view, "events")
        assertEquals(listOf("venue Harbor Arena", "venue Harbor Arena", "events [Harbor Hawks vs. Lake Lions, Winter Concert]"), view.shown)
        val hawks = (summary as RequestState.Success).data.upcomingEvents.first()
        presenter.onEventClicked(0, hawks)
        presenter.onNotEventSearchClicked()
        assertEquals(listOf("map Harbor Arena Harbor Hawks vs. Lake Lions", "time at Harbor Arena"), view.shown.drop(3))
    }

    private class ShownTime : QuietScreen(), SearchLocationView {
        override fun updateStartDateAndTime(date: String, time: String) = Unit
        override fun updateEndDateAndTime(date: String, time: String) = Unit
        override fun updateDuration(duration: Long) { shown += "for ${duration / 60_000} min" }
        override fun showSearchInputText(label: String) { shown += "to $label" }
        override fun showCurrentLocationInputText() { shown += "to current location" }
        override fun showDateSelectDialog(isStartDate: Boolean, date: java.util.Calendar, minDate: Int, minMonth: Int, minYear: Int) = Unit
        override fun showTimeSelectDialog(isStartTime: Boolean, hourOfDay: Int, minute: Int) = Unit
        override fun navigateToMap(place: PlaceModel, startTime: String, endTime: String, currentInput: String?) { shown += "map ${place.shortName} $startTime $endTime $currentInput" }
        override fun navigateToMap(coordinates: Coordinates, startTime: String, endTime: String, currentInput: String?) = Unit
        override fun navigateToMap(venue: VenueModel, startTime: String, endTime: String, currentInput: String?) = Unit
        override fun navigateBackToSearchLocation() = Unit
    }

    @Test
    fun theTimeWindowStartsThreeHoursLongAndFindParkingOpensTheMapForIt() {
        val garage = runBlocking { (places.searchParking("harbor street", "en", null, null) as RequestState.Success).data.places.single() }
        val presenter = SearchTimePresenter(UserLocationProvider(app))
        val view = ShownTime()
        presenter.attachView(view)
        presenter.showSummary(garage, null, "harbor")
        presenter.start()
        assertEquals(listOf("to Harbor Street Garage", "for 180 min"), view.shown)

        val tomorrow = java.time.ZonedDateTime.now().plusDays(1)
        presenter.updateBounds(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
        presenter.setStartTime(9, 0)
        presenter.setOffset(8, 0)
        assertEquals("an end before the start moves to three hours after it", "for 180 min", view.shown.last())
        presenter.setOffset(10, 30)
        assertEquals("for 90 min", view.shown.last())
        presenter.dismissDialog()
        val start = tomorrow.withHour(9).withMinute(0)
        assertTrue(view.shown.last(), view.shown.last().startsWith("map Harbor Street Garage ${start.toLocalDate()}T09:00:"))
        assertTrue(view.shown.last(), view.shown.last().endsWith(" harbor") && "T10:30:" in view.shown.last())
    }
}
