package unnamed

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.eldezo.driverApp.data.local.database.user.UserDatabase
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZonedDateTime
import java.util.UUID

/** The app's SDK services and repositories against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerBackedRepositoriesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var users: UserRepositoryImpl
    private lateinit var database: UserDatabase

    private val errors = object : ErrorLogger {
        override fun logException(throwable: Throwable, nonFatal: Boolean) = Unit
        override fun logMessage(message: String) = Unit
        override fun logEvent(eventKey: String, eventValue: String) = Unit
    }

    @Before
    fun setUp() {
        if (runCatching { Arrive.configuration }.isFailure) {
            Arrive.initialize(
                SdkModule().provideSdkConfig(app, NetworkSettingsImpl(app), "driver-app", "tokenization-key", "DriverApp/1", OkHttpClient())
            )
        }
        database = UserDatabase.create(app)
        val config = Arrive.configuration
        users = UserRepositoryImpl(
            LoginPreferences(app, config.publicTokenManager, config.authenticatedTokenManager),
            Arrive.oAuthService, Arrive.accountService, database.accountDao(), AccountModelMapper(), AccountEntityMapper(), errors
        )
    }

    private fun signUpAndSignIn(): String {
        val email = "driver-${UUID.randomUUID()}@example.com"
        val created = users.createAccountAndLogin(email, "Dana", "Driver", null, "secret42", false).blockingLast()
        assertTrue(created.toString(), created is RequestState.Success)
        assertTrue(users.login(email, "secret42").blockingLast() is RequestState.Success)
        return email
    }

    @Test
    fun signUpThenSignInKeepsTheTokenAndSendsIt() {
        Arrive.configuration.authenticatedTokenManager.clear()
        val email = signUpAndSignIn()
        assertTrue(Arrive.configuration.authenticatedTokenManager.isLoggedIn)
        val account = users.loadUserAccountRemote().blockingLast()
        assertEquals(email, (account as RequestState.Success).data.email)
    }

    @Test
    fun wrongPasswordAndKnownEmailArriveAsApiErrors() {
        val email = signUpAndSignIn()
        val login = users.login(email, "not-the-password").blockingLast() as RequestState.Error
        assertEquals("invalid_grant", login.apiError?.code)
        val again = users.createAccountAndLogin(email, "Dana", "Driver", null, "secret42", false).blockingLast()
        assertEquals("email_taken", (again as RequestState.Error).apiError?.code)
    }

    @Test
    fun vehicleAddedThroughTheRepositoryIsListed() = runBlocking {
        signUpAndSignIn()
        val vehicles = VehiclesRepositoryImpl(database.vehiclesDao(), Arrive.vehicleService, VehicleMapper(), ParkingMapper(), errors)
        val added = vehicles.addVehicle("Work car", "abc123", "MA", true) as RequestState.Success
        val listed = vehicles.loadVehicles(false) as RequestState.Success
        assertEquals(listOf("ABC123"), listed.data.map { it.licensePlateNumber })
        assertEquals(added.data, vehicles.loadDefaultVehicle().let { (it as RequestState.Success).data })
    }

    @Test
    fun bookingMadeThroughTheRepositoryIsUpcomingUntilCancelled() = runBlocking {
        signUpAndSignIn()
        val config = Arrive.configuration
        val auth = LoginPreferences(app, config.publicTokenManager, config.authenticatedTokenManager)
        val bookings = BookingsRepositoryImpl(
            auth, BookingRepository(app, "bookings", auth, false, Arrive.moshi),
            BookingRepository(app, "guest_bookings", auth, true, Arrive.moshi), Arrive.bookingService,
            unusedSharedPasses, errors, analytics, unusedBleGateEntries, PriceBreakdownMapper()
        )
        val start = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
        val quotes = Arrive.quoteService.getQuotes(
            QueryParam.Builder().setLocationId("3002").build(), start.toOffsetDateTime().toString(),
            start.plusHours(3).toOffsetDateTime().toString()
        ) as NetworkResponse.Success
        val option = quotes.body.single().purchaseOptions.single()
        assertEquals("9.00", option.price["USD"])
        val booked = bookings.bookParking(
            BookingRequest(option.id, "9.00", paymentMethodNonce = "card:Visa:1111:12/2030:test")
        ).blockingLast() as RequestState.Success
        val listed = bookings.observeBookingsWithState().blockingLast() as RequestState.Success
        assertEquals(listOf(booked.data.id), listed.data.map { it.id })
        assertTrue(bookings.cancelBooking(booked.data.id, null).blockingLast() is RequestState.Success)
        val after = bookings.observeBookingsWithState().blockingLast() as RequestState.Success
        assertTrue(after.data.isEmpty())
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

    private val unusedSharedPasses = object : SavedLocationsRepository {
        override fun observeSavedIds(): Observable<List<Long>> = Observable.just(emptyList())
        override fun save(entity: SharedParkingPassEntity): Completable = Completable.complete()
        override fun remove(entity: SharedParkingPassEntity): Completable = Completable.complete()
    }

    private val unusedBleGateEntries = object : ItemStore {
        override suspend fun findById(id: Long): EnteredGateBleBookingEntity? = null
        override suspend fun insert(item: EnteredGateBleBookingEntity) = Unit
        override suspend fun removeById(id: Long) = Unit
    }
}
