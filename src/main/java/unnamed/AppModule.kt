package unnamed

import android.app.Application
import android.content.Context
import android.os.Build
import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import com.eldezo.driverApp.data.local.database.common.CommonDatabase
import com.eldezo.driverApp.data.local.database.user.UserDatabase
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ArriveConfig
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.jakewharton.rxrelay2.PublishRelay
import com.lorvivik.R
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.Observable
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Application-wide bindings of AppComponent: the Application and its context, and the
 * initializers that AppInitializers runs at start.
 */
@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    /** The app's maintenance relay: MaintenanceInterceptor posts a 503 answer to it. */
    @Provides
    @Singleton
    fun provideEventRelay(): PublishRelay<Any> = PublishRelay.create<Any>()

    @Provides
    fun provideMaintenanceErrors(eventRelay: PublishRelay<Any>): Observable<Any> = eventRelay.hide()

    /**
     * The SDK's configuration: its server (NetworkSettings; the sdk.baseUrl setting can point it
     * elsewhere), client id, payment key, and an HTTP client that reports maintenance.
     */
    @Provides
    @Singleton
    fun provideSdkConfig(eventRelay: PublishRelay<Any>): ArriveConfig =
        // The SDK runs once per process: an Application created after the first in the same
        // process (the test host creates one per test) shares the configuration already started.
        runCatching { Arrive.configuration }.getOrElse {
            SdkModule().provideSdkConfig(
                application,
                NetworkSettingsImpl(application),
                application.getString(R.string.client_id),
                application.getString(R.string.braintree_token),
                "",
                OkHttpClient.Builder().addInterceptor(MaintenanceInterceptor(eventRelay)).build()
            )
        }

    @Provides
    fun provideSession(sdkConfig: ArriveConfig): AuthenticatedTokenManager = sdkConfig.authenticatedTokenManager

    @Provides
    @Singleton
    fun provideAuthenticationManager(sdkConfig: ArriveConfig): AuthenticationManager =
        LoginPreferences(application, sdkConfig.publicTokenManager, sdkConfig.authenticatedTokenManager)

    @Provides
    @Singleton
    fun provideErrorLogger(): ErrorLogger = LogcatErrorLogger()

    /** The analytics service, at R.string.base_analytics_url with the app's api-key header. */
    @Provides
    @Singleton
    fun provideAnalyticsApiService(): AnalyticsApiService {
        val apiKey = application.getString(R.string.analytics_api_key)
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor(apiKey))
            .build()
        return Retrofit.Builder()
            .baseUrl(application.getString(R.string.base_analytics_url))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AnalyticsApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideAnalyticsRepository(analyticsDao: AnalyticsDao, api: AnalyticsApiService, errorLogger: ErrorLogger): AnalyticsRepository =
        AnalyticsRepositoryImpl(analyticsDao, api, errorLogger)

    @Provides
    @Singleton
    fun provideAnalyticsTracker(repository: AnalyticsRepository, authenticationManager: AuthenticationManager): AnalyticsTracker =
        AnalyticsTracker2(application, repository, authenticationManager)

    @Provides
    fun provideCampaignRepository(): CampaignRepository = CampaignRepositoryImpl(Arrive.campaignService)

    @Provides
    fun provideStaticFeatureFlags(): StaticFeatureFlags = InstantAppFeatureFlags(InstantAppChecker(application))

    /** Reads the links the app is opened with; tap-to-pay links come from R.string.tap_to_pay_host. */
    @Provides
    fun provideParseDeepLinkUseCase(
        analyticsTracker: AnalyticsTracker,
        campaignRepository: CampaignRepository,
        staticFeatureFlags: StaticFeatureFlags
    ): ParseDeepLinkUseCase = ParseDeepLinkUseCase(
        application.getString(R.string.tap_to_pay_host), analyticsTracker, campaignRepository, staticFeatureFlags
    )

    /** The remote-config stand-in, with no in-app defaults. */
    @Provides
    @Singleton
    fun provideRemoteConfig(): RemoteConfig = RemoteConfig(emptyMap())

    @Provides
    @IntoSet
    fun provideServicesInitializer(sdkConfig: ArriveConfig): AppInitializer = ServicesInitializer(sdkConfig)

    @Provides
    @IntoSet
    fun provideNotificationChannelsInitializer(): AppInitializer = NotificationChannelsInitializer()

    // Vehicles and payment methods part: the vehicle, payment method and authorized service
    // repositories on the user database (DatabaseModule2), and the default payment kept on the device.
    @Provides
    @Singleton
    fun provideVehicleApi(sdkConfig: ArriveConfig, userDatabase: UserDatabase, crashReporter: ErrorLogger): VehicleApi =
        VehiclesRepositoryImpl(userDatabase.vehiclesDao(), Arrive.vehicleService, VehicleMapper(), ParkingMapper(), crashReporter)

    // parking part: image loading
    // Checkout part: quotes and their pricing, mapped as the screens show them.
    @Provides
    @Singleton
    fun provideQuoteRepository(staticFeatureFlags: StaticFeatureFlags, crashReporter: ErrorLogger, authenticationManager: AuthenticationManager,
                               locationMapper: LocationModelMapper): QuoteRepository {
        val features = AmenityFeatureMapper()
        val optionMapper = OptionMapper()
        val requestIdMapper = RequestIdMapper()
        val quoteMapper = QuoteMapper(
            locationMapper,
            NonBookablePriceMapper(),
            EventMapper(),
            PurchaseOptionMapper(AmenitiesMapper(features), FeeBreakdownCalculator(), optionMapper, AirportInfoMapper()),
            QuoteOnDemandMapper(features, optionMapper),
            requestIdMapper
        )
        // The base URL setting that points the app's server elsewhere points the tap-to-pay service there too.
        val tapToPayApi = Retrofit.Builder()
            .baseUrl(System.getProperty(com.ixlarix.android.sdk.internal.BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: ("https://" + application.getString(R.string.tap_to_pay_host) + "/"))
            .addConverterFactory(MoshiConverterFactory.create(Arrive.moshi))
            .build()
            .create(TapToPayApi::class.java)
        return QuoteRepositoryImpl(
            Arrive.quoteService, Arrive.pricingService, tapToPayApi, staticFeatureFlags, crashReporter, authenticationManager,
            quoteMapper, QuoteResponseModelMapper(quoteMapper, requestIdMapper), PricingMapper(),
            CuratedQuotesModelMapper(quoteMapper), RecommendationResponseModelMapper(quoteMapper, requestIdMapper)
        )
    }

    // Locations as the screens show them, with their on-demand integrations.
    @Provides
    fun provideLocationModelMapper(staticFeatureFlags: StaticFeatureFlags): LocationModelMapper {
        val steps = ValidationStepModelMapper()
        return LocationModelMapper(
            PointConverter(),
            OnDemandIntegrationsModelMapper(
                OnDemandIntegrationMapper(steps, staticFeatureFlags),
                BleDalmedexIntegrationMapper(staticFeatureFlags, steps),
                BleVendIntegrationMapper2(staticFeatureFlags, steps),
                steps
            )
        )
    }

    @Provides
    fun provideDebugSettings(): DebugSettings = DebugSettings(false)

    @Provides
    @Singleton
    fun provideImageOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideDefaultPaymentManager(): DefaultPaymentManager = DefaultPaymentManager(application)

    @Provides
    @Singleton
    fun providePaymentMethodsRepository(
        sdkConfig: ArriveConfig, userDatabase: UserDatabase, defaultPaymentManager: DefaultPaymentManager, crashReporter: ErrorLogger
    ): PaymentMethodsRepository = PaymentMethodsRepositoryImpl(
        Arrive.paymentMethodService, defaultPaymentManager, userDatabase.paymentMethodDao(), PaymentMethodMapper(), ParkThenPayMapper(), crashReporter
    )

    @Provides
    @Singleton
    fun provideAuthorizedServicesRepository(sdkConfig: ArriveConfig, userDatabase: UserDatabase, crashReporter: ErrorLogger): AuthorizedServicesRepository =
        AuthorizedServicesRepositoryImpl(
            Arrive.accountService, userDatabase.authorizedServiceDao(), AuthorizedServiceMapper(), AuthorizedServiceEntityMapper(), crashReporter
        )

    // Extend booking part: the bookings repository its screens' components take, on the booking
    // stores of PersistenceModule and the shared-pass and gate-entry stores of the common database.
    @Provides
    @Singleton
    fun provideBookingsRepository(sdkConfig: ArriveConfig, authenticationManager: AuthenticationManager, crashReporter: ErrorLogger, analyticsTracker: AnalyticsTracker, commonDatabase: CommonDatabase,
                                  bookingsStore: BookingStorage, guestBookingsStore: BookingStorage): BookingsRepository =
        BookingsRepositoryImpl(
            authenticationManager,
            bookingsStore,
            guestBookingsStore,
            Arrive.bookingService,
            commonDatabase.savedLocationsRepository(),
            crashReporter,
            analyticsTracker,
            commonDatabase.itemStore(),
            PriceBreakdownMapper()
        )

    // On-demand part: the tickets repository. Tickets are kept in files on the device, the
    // validated-ticket marks in the common database.
    @Provides
    @Singleton
    fun provideTicketsRepository(sdkConfig: ArriveConfig, crashReporter: ErrorLogger, staticFeatureFlags: StaticFeatureFlags, commonDatabase: CommonDatabase): TicketsRepository =
        TicketsRepositoryImpl(
            FileTicketRepository(application, Arrive.moshi),
            TemporaryTicketStore(application),
            commonDatabase.placeSource(),
            Arrive.ticketsService,
            crashReporter,
            LocationMapper(OnDemandIntegrationsMapper()),
            TemporaryTicketMapper(),
            staticFeatureFlags
        )

    // Launcher part: the version rules file, at a path relative to the app server's base URL, held
    // against this build (its version code, the device's OS version, this brand's block).
    @Provides
    @Singleton
    fun provideAppVersionUseCase(commonDatabase: CommonDatabase, crashReporter: ErrorLogger): AppVersionUseCase {
        val versionApi = Arrive.retrofitBuilder.build().newBuilder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(VersionApi::class.java)
        return AppVersionUseCase(
            VersionCheckRepository(
                NetworkUtils.versionCode(application), Build.VERSION.SDK_INT,
                application.packageName == application.getString(R.string.app_package_name),
                versionApi, DisallowedVersionStore(application), commonDatabase.appVersionDao(), crashReporter
            )
        )
    }
}
