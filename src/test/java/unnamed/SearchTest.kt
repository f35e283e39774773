/*
 * Builds the place-search repository by hand over the SDK's autocomplete service and a newly
 * created recent-searches database. It checks search results, place resolution and saved places.
 * It then drives SearchTimePresenter through a recording view to check the default three-hour
 * window, how start and end times change the duration shown, and the map call made when the dialog
 * is dismissed. QuietScreen gives an empty answer to the base view's analytics and error methods.
 * ShownTime records the duration, the destination label and the map call as strings in shown.
 */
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

/** Searching for a place: a place the server does not know, and the search's time window rules (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var places: AutoCompleteRepositoryImpl

    /**
     * Every log call is dropped.
     */
    private val errors = object : ErrorLogger {
        override fun logException(throwable: Throwable, nonFatal: Boolean) = Unit
        override fun logMessage(message: String) = Unit
        override fun logEvent(eventKey: String, eventValue: String) = Unit
    }

    /**
     * Every tracking call does nothing; only the two id getters return fixed strings.
     */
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
        // Reading Arrive.configuration fails until initialize has run, so the SDK is initialised
        // only once per process.
        if (runCatching { Arrive.configuration }.isFailure) {
            Arrive.initialize(
                SdkModule().provideSdkConfig(app, NetworkSettingsImpl(app), "driver-app", "tokenization-key", "DriverApp/1", OkHttpClient())
            )
        }
        // Recent searches go to a database created in setUp, and the mappers are built directly
        // with their own converters.
        places = AutoCompleteRepositoryImpl(
            Arrive.autocompleteService, RecentSearchesDatabase.create(app).recentSearchesDao(), analytics, SettingsMapper(),
            AutocompleteEventMapper(AutocompleteVenueMapper()), ModelMapper(PointConverter()), PlaceToLocationMapper(PointConverter()), errors
        )
    }

    @Test
    fun unknownPlaceIsAnErrorAndNothingMatchesLeavesAnEmptyList() = runBlocking {
        // A query that matches nothing still gives Success, with an empty places list.
        val none = places.searchParking("zzzz", "en", null, null) as RequestState.Success
        assertTrue(none.data.places.isEmpty())
        // This query must match exactly one place.
        val garage = (places.searchParking("harbor street", "en", null, null) as RequestState.Success).data.places.single()
        // The same place copied with id 0 cannot be resolved: the result is an Error state rather
        // than an exception.
        assertTrue(places.resolvePlace(garage.copy(id = "0")) is RequestState.Error)
        // After the searches and the failed resolve, loadSavedPlaces is still empty.
        assertTrue(places.loadSavedPlaces().isEmpty())
    }

    /** A screen that keeps what its presenter told it to show, and ignores analytics. */
    private abstract class QuietScreen : ForgotPasswordView {
        /**
         * Each recording override appends a string here, in call order.
         */
        val shown = mutableListOf<String>()
        /**
         * createUnsafe skips the main-thread check. The registry is moved straight to RESUMED, so
         * the screen counts as resumed from the start.
         */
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

    /**
     * Adds the search-location view's calls to QuietScreen, recording the duration, the
     * destination label and the map call for a place.
     */
    private class ShownTime : QuietScreen(), SearchLocationView {
        override fun updateStartDateAndTime(date: String, time: String) = Unit
        override fun updateEndDateAndTime(date: String, time: String) = Unit
        /**
         * The duration arrives in milliseconds and is shown in whole minutes: 10,800,000 ms gives
         * "for 180 min".
         */
        override fun updateDuration(duration: Long) { shown += "for ${duration / 60_000} min" }
        override fun showSearchInputText(label: String) { shown += "to $label" }
        override fun showCurrentLocationInputText() { shown += "to current location" }
        override fun showDateSelectDialog(isStartDate: Boolean, date: java.util.Calendar, minDate: Int, minMonth: Int, minYear: Int) = Unit
        override fun showTimeSelectDialog(isStartTime: Boolean, hourOfDay: Int, minute: Int) = Unit
        /**
         * Only this overload of navigateToMap is recorded. The coordinate and venue overloads do
         * nothing, so a map call through them leaves no trace.
         */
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
        // After showSummary and start, the view has been given exactly the place's label and then
        // the three-hour default. The query "harbor" passed here comes back at the end of the map
        // call.
        presenter.showSummary(garage, null, "harbor")
        presenter.start()
        assertEquals(listOf("to Harbor Street Garage", "for 180 min"), view.shown)

        val tomorrow = java.time.ZonedDateTime.now().plusDays(1)
        // monthValue counts months from 1, and the map call below expects tomorrow's date, so
        // setStartDate takes months in that form.
        presenter.setStartDate(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
        presenter.setStartTime(9, 0)
        // Late in the day the end has passed into the day after; it is put on the start's day.
        presenter.setEndDate(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
        // An end at 08:00 comes before the 09:00 start, so it is put three hours after the start
        // and the duration shows 180 min again.
        presenter.setEndTime(8, 0)
        assertEquals("an end before the start moves to three hours after it", "for 180 min", view.shown.last())
        // 10:30 is after 09:00, giving a window of 90 minutes.
        presenter.setEndTime(10, 30)
        assertEquals("for 90 min", view.shown.last())
        // Dismissing the dialog opens the map for the chosen window. The start is written as an
        // ISO date-time beginning with tomorrow's date and T09:00:, and the end contains T10:30:.
        presenter.dismissDialog()
        val start = tomorrow.withHour(9).withMinute(0)
        assertTrue(view.shown.last(), view.shown.last().startsWith("map Harbor Street Garage ${start.toLocalDate()}T09:00:"))
        // The query given to showSummary is passed on as the last part of the call.
        assertTrue(view.shown.last(), view.shown.last().endsWith(" harbor") && "T10:30:" in view.shown.last())
    }
}
