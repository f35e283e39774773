package unnamed

import android.content.Context
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import dagger.BindsInstance
import dagger.Component
import io.reactivex.Observable
import com.eldezo.driverApp.core.notifications.TicketEndingBroadcastReceiver
import okhttp3.OkHttpClient
import javax.inject.Singleton

/**
 * The application's one object graph, built by MainApplication. DaggerAppComponent is its generated
 * form; the accessors are the ones that the activities, fragments, receivers and child components call.
 */
@Singleton
@Component(modules = [AppModule::class, AnalyticsModule::class, DatabaseModule2::class, PersistenceModule::class, AppProvidersModule::class])
interface AppComponent {

    fun injectAppTarget(mainApplication: MainApplication)

    val featureFlagsProvider: FeatureFlagsProvider

    /** The signed-in user's tokens (isLoggedIn). */
    fun getSession(): AuthenticatedTokenManager

    fun authenticationManager(): AuthenticationManager

    /** The app's own analytics (page views, impressions, clicks, events). */
    fun analyticsTracker(): AnalyticsTracker

    fun getContext(): Context

    /** The user's last known location, shared by the screens. */
    fun userLocationProvider(): UserLocationProvider

    fun campaignRepository(): CampaignRepository

    fun staticFeatureFlags(): StaticFeatureFlags

    fun getRemoteConfig(): RemoteConfig

    fun parseDeepLinkUseCase(): ParseDeepLinkUseCase

    /** Emits when a server answer says the service is down for maintenance. */
    fun maintenanceErrorObservable(): Observable<Any>

    // Checkout part: quotes and their pricing (QuoteRepositoryImpl).
    fun quoteRepository(): QuoteRepository

    /** Locations as the screens show them (the on-demand and Bluetooth session screens, the locations service). */
    fun locationModelMapper(): LocationModelMapper

    // Vehicles and payment methods part: what their screens' components take from the graph.
    fun vehicleApi(): VehicleApi
    fun paymentMethodsRepository(): PaymentMethodsRepository
    fun defaultPaymentManager(): DefaultPaymentManager
    fun authorizedServicesRepository(): AuthorizedServicesRepository
    // Login part: what the login screens' components take from the application's graph.
    fun userRepository(): UserRepository
    fun logoutUseCase(): LogoutUseCase
    fun userDataUseCase(): UserDataUseCase
    // On-demand part: the tickets repository its screens, scheduler and receivers take from the graph.
    fun ticketsRepository(): TicketsRepository

    // parking part: image loading (ImageRequestBuilder, the Glide module AppGlide)
    fun inject(imageRequestBuilder: ImageRequestBuilder)

    // Launcher part: the ticket-ending alarm's receiver, which the system creates.
    fun inject(ticketEndingBroadcastReceiver: TicketEndingBroadcastReceiver)

    fun settings(): DebugSettings

    val okHttpClient: OkHttpClient

    // Extend booking part: the bookings repository its screens' components take from the graph.
    fun bookingsRepository(): BookingsRepository

    fun beaconStore(): BeaconStore


    /** The map's filter selections, shared by the map and its filters dialog. */
    fun parkingFilterState(): ParkingFilterState


    // Places search: autocomplete from the server and the recent searches kept on the device.
    fun autoCompleteRepository(): ParkingRepository

    // Launcher part: whether this build may still be used.
    fun appVersionUseCase(): AppVersionUseCase

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(mainApplication: MainApplication): Builder

        fun appModule(appModule: AppModule): Builder

        fun build(): AppComponent
    }
}
