/*
 * Tests the home screen's top section against the SDK's services without the app's graph. setUp
 * initialises the SDK once per process and wires the repositories by hand over a newly created
 * user database. One test signs up and books a two-hour slot two days ahead at location 3002, then
 * expects that location back as a park-again suggestion with the same local start time and length.
 * The other clears the authenticated token and expects the banner that the feature flag selects.
 */
package unnamed

import android.app.Application
import com.eldezo.driverApp.data.local.database.user.UserDatabase
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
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
import java.time.ZonedDateTime
import java.util.UUID

/** The home tab's data (park again, its banners) from the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTabTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var database: UserDatabase
    private lateinit var auth: LoginPreferences
    private lateinit var recommendations: RecommendedLocationsRepositoryImpl

    /**
     * Every log call is dropped.
     */
    private val errors = object : ErrorLogger {
        override fun logException(throwable: Throwable, nonFatal: Boolean) = Unit
        override fun logMessage(message: String) = Unit
        override fun logEvent(eventKey: String, eventValue: String) = Unit
    }

    @Before
    fun setUp() {
        // Reading Arrive.configuration fails until initialize has run. The check stops a later
        // test in the same process from initialising a second time.
        if (runCatching { Arrive.configuration }.isFailure) {
            Arrive.initialize(
                SdkModule().provideSdkConfig(app, NetworkSettingsImpl(app), "driver-app", "tokenization-key", "DriverApp/1", OkHttpClient())
            )
        }
        // Created again in each setUp. The recommendations repository stores its locations through
        // this database's DAO.
        database = UserDatabase.create(app)
        val config = Arrive.configuration
        // LoginPreferences shares the SDK's public and authenticated token managers with the
        // services used below.
        auth = LoginPreferences(app, config.publicTokenManager, config.authenticatedTokenManager)
        recommendations = RecommendedLocationsRepositoryImpl(
            database.recommendedLocationDao(), Arrive.accountService,
            RecommendedLocationNetworkMapper(), RecommendedLocationEntityMapper(), errors
        )
    }

    private fun signIn() {
        val users = UserRepositoryImpl(auth, Arrive.oAuthService, Arrive.accountService, database.accountDao(), AccountModelMapper(), AccountEntityMapper(), errors)
        // A random address on each run, so account creation always meets a new user.
        val email = "driver-${UUID.randomUUID()}@example.com"
        // blockingLast waits for account creation to finish. Login is then checked separately to
        // end in Success.
        users.createAccountAndLogin(email, "Dana", "Driver", null, "secret42", false).blockingLast()
        assertTrue(users.login(email, "secret42").blockingLast() is RequestState.Success)
    }

    /**
     * The flag decides which banner appears: true stands for the full app, false for the
     * book-ahead-only one.
     */
    private fun homeState(fullApp: Boolean) = HomeScreenStateUseCase(auth, recommendations, object : StaticFeatureFlags {
        override fun isEnabled() = fullApp
    }).observeHomeScreenState().blockingFirst()

    @Test
    fun aBookedLocationComesBackToParkAgainAtTheSameTimeOfDay() = runBlocking {
        signIn()
        // Two days ahead at 09:30:00.000 local time, so the whole window lies in the future and
        // has a clear time of day.
        val start = ZonedDateTime.now().plusDays(2).withHour(9).withMinute(30).withSecond(0).withNano(0)
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId("3002").build(), start.toOffsetDateTime().toString(),
            start.plusHours(2).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        // single() requires exactly one quote with exactly one purchase option for location 3002.
        val option = quotes.body.single().purchaseOptions.single()
        // Books with the USD price and a fixed test card nonce. The booking must succeed, or there
        // would be no location to park at again.
        assertTrue(Arrive.bookingService.bookParking(
            BookingRequest(option.id, option.price["USD"]!!, paymentMethodNonce = "card:Visa:1111:12/2030:test")
        ) is NetworkResponse.Success)

        // execute may emit empty lists first, so the filter waits up to ten seconds for a
        // non-empty one.
        val parkAgain = RecommendedLocationsFetcher(auth, recommendations).execute()
            .filter { it.isNotEmpty() }.timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("3002"), parkAgain.map { it.locationId })

        val state = homeState(fullApp = true) as HomeScreenTopUiState.ParkAgainLocations
        val location = state.locations.single()
        assertEquals("3002", location.locationId)
        // Compared in the start's zone: the suggestion keeps the 09:30 local time even though its
        // date may differ.
        assertEquals(start.toLocalTime(), location.startTime.withZoneSameInstant(start.zone).toLocalTime())
        // The two-hour length carries over to the suggestion.
        assertEquals(2, java.time.Duration.between(location.startTime, location.endTime).toHours())
    }

    @Test
    fun withoutLocationsToParkAgainTheHomeShowsTheBannerForTheApp() {
        // With the authenticated token cleared, the top section is a banner rather than park-again
        // locations. Which banner depends only on the flag.
        Arrive.configuration.authenticatedTokenManager.clear()
        assertEquals(HomeScreenTopUiState.BookAheadAndOnDemandBanner, homeState(fullApp = true))
        assertEquals(HomeScreenTopUiState.BookAheadBanner, homeState(fullApp = false))
    }
}
