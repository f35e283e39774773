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
}
