/*
 * Wires application-wide objects. The constructor stores AppModule and the application, then
 * initialize creates DoubleCheck providers, so each of those objects is built on its first get and
 * shared after that. Accessors without a provider call the module each time and may return new
 * objects. The providers reference each other only inside lambdas, so construction builds nothing
 * and the first accessor call pulls in its dependencies. injectAppTarget gives MainApplication its
 * set of initializers.
 */
package unnamed;

import android.content.Context;

import com.eldezo.driverApp.MainApplication;
import com.eldezo.driverApp.data.local.database.common.CommonDatabase;
import com.eldezo.driverApp.data.local.database.user.UserDatabase;
import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase;
import com.ixlarix.android.sdk.Arrive;
import com.ixlarix.android.sdk.ArriveConfig;
import com.ixlarix.android.baseapp.analytics.database.AnalyticsDatabase;
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager;
import com.jakewharton.rxrelay2.PublishRelay;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.reactivex.Observable;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import com.eldezo.driverApp.core.notifications.TicketEndingBroadcastReceiver;

/**
 * Generated form of AppComponent: the object graph that MainApplication builds from its
 * AppModule, with the first commit's AnalyticsModule, DatabaseModule2, PersistenceModule and
 * AppProvidersModule. Unscoped bindings call the module on every request.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Most bindings come from appModule; the four modules below are created with the component and
     * hold no state in the shown code.
     */
    private final AppModule appModule;
    private final AnalyticsModule analyticsModule = new AnalyticsModule();
    private final DatabaseModule2 databaseModule2 = new DatabaseModule2();
    private final PersistenceModule persistenceModule = new PersistenceModule();
    private final AppProvidersModule appProvidersModule = new AppProvidersModule();
    private final MainApplication application;
    /**
     * These stay null until initialize runs in the constructor, and accessors read them only after
     * that.
     */
    private Provider<PublishRelay<Object>> eventRelayProvider;
    private Provider<ArriveConfig> sdkConfigProvider;
    private Provider<AuthenticationManager> authenticationManagerProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;
    private Provider<UserLocationProvider> userLocationProvider;
    private Provider<RemoteConfig> remoteConfigProvider;
    private Provider<ErrorLogger> errorLoggerProvider;
    private Provider<UserDatabase> userDatabaseProvider;
    private Provider<VehicleApi> vehicleApiProvider;
    private Provider<QuoteRepository> quoteRepositoryProvider;
    private Provider<OkHttpClient> provideImageOkHttpClientProvider;
    private Provider<DefaultPaymentManager> defaultPaymentManagerProvider;
    private Provider<PaymentMethodsRepository> paymentMethodsRepositoryProvider;
    private Provider<AuthorizedServicesRepository> authorizedServicesRepositoryProvider;
    private Provider<CommonDatabase> commonDatabaseProvider;
    private Provider<BookingsRepository> bookingsRepositoryProvider;

    private DaggerAppComponent(AppModule appModule, MainApplication application) {
        this.appModule = appModule;
        this.application = application;
        // Field initializers that declare providers further down have already run before this
        // body. This works because their lambdas read other fields only when they are first
        // invoked.
        initialize(appModule);
    }

    private void initialize(final AppModule appModule) {
        // DoubleCheck builds the value under a lock on the first get and returns the cached
        // instance after that. checkNotNullFromProvides throws if the module returns null.
        this.eventRelayProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideEventRelay()));
        // The SDK's configuration holds the token managers, so it is built once per component.
        this.sdkConfigProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideSdkConfig(eventRelayProvider.get())));
        // Built from the shared SDK configuration, so asking for it also builds the event relay
        // and the configuration.
        this.authenticationManagerProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideAuthenticationManager(sdkConfigProvider.get())));
        this.errorLoggerProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideErrorLogger()));
        // Kept as locals rather than fields: the analytics database and repository are reachable
        // only when analyticsTrackerProvider first builds the tracker.
        Provider<AnalyticsDatabase> analyticsDatabaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(analyticsModule.provideAnalyticsDatabase(appModule.provideApplication())));
        Provider<AnalyticsRepository> analyticsRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(
                appModule.provideAnalyticsRepository(analyticsModule.provideAnalyticsDao(analyticsDatabaseProvider.get()), appModule.provideAnalyticsApiService(), errorLoggerProvider.get())));
        // The user-location binding is produced by provideAppStorage from the application.
        this.userLocationProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appProvidersModule.provideAppStorage(appModule.provideApplication())));
        this.remoteConfigProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideRemoteConfig()));
        this.analyticsTrackerProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(
                appModule.provideAnalyticsTracker(analyticsRepositoryProvider.get(), authenticationManagerProvider.get())));
        this.userDatabaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(databaseModule2.provideUserDatabase(appModule.provideApplication())));
        this.vehicleApiProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideVehicleApi(sdkConfigProvider.get(), userDatabaseProvider.get(), errorLoggerProvider.get())));
        // Feature flags and the location mapper are unscoped, so the repository gets the instances
        // created at its single build.
        this.quoteRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideQuoteRepository(staticFeatureFlags(), errorLoggerProvider.get(), authenticationManagerProvider.get(), locationModelMapper())));
        this.provideImageOkHttpClientProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideImageOkHttpClient()));
        this.defaultPaymentManagerProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideDefaultPaymentManager()));
        this.paymentMethodsRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.providePaymentMethodsRepository(
                sdkConfigProvider.get(), userDatabaseProvider.get(), defaultPaymentManagerProvider.get(), errorLoggerProvider.get())));
        this.authorizedServicesRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideAuthorizedServicesRepository(
                sdkConfigProvider.get(), userDatabaseProvider.get(), errorLoggerProvider.get())));
        this.commonDatabaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(databaseModule2.provideCommonDatabase(appModule.provideApplication())));
        // Both stores are created inside this lambda, so each exists once, owned by this
        // repository. Each one gets a new call to persistenceModule with the shared authentication
        // manager and the SDK's Moshi.
        this.bookingsRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideBookingsRepository(sdkConfigProvider.get(), authenticationManagerProvider.get(), errorLoggerProvider.get(), analyticsTrackerProvider.get(), commonDatabaseProvider.get(),
                persistenceModule.provideBookingsStore(appModule.provideApplication(), authenticationManagerProvider.get(), Arrive.INSTANCE.getMoshi()),
                persistenceModule.provideGuestBookingsStore(appModule.provideApplication(), authenticationManagerProvider.get(), Arrive.INSTANCE.getMoshi()))));
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private Set<AppInitializer> setOfAppInitializer() {
        // A new set on every call; SetBuilder is sized for the two initializers, and each call
        // asks appModule for new instances while sharing the SDK configuration.
        return SetBuilder.<AppInitializer>newSetBuilder(2).add(Preconditions.checkNotNullFromProvides(this.appModule.provideServicesInitializer(this.sdkConfigProvider.get()))).add(Preconditions.checkNotNullFromProvides(this.appModule.provideNotificationChannelsInitializer())).build();
    }

    private AppInitializers appInitializers() {
        return new AppInitializers(setOfAppInitializer());
    }

    private MainApplication injectMainApplication(MainApplication mainApplication) {
        // Only appInitializers is assigned; the application itself decides when to run them.
        mainApplication.appInitializers = appInitializers();
        return mainApplication;
    }

    @Override
    public FeatureFlagsProvider getFeatureFlagsProvider() {
        // A new FeatureFlagsProvider on every call.
        return new FeatureFlagsProvider();
    }

    @Override
    public AuthenticatedTokenManager getSession() {
        // Asked from the module on every call, always from the single shared SDK configuration.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideSession(this.sdkConfigProvider.get()));
    }

    @Override
    public AuthenticationManager authenticationManager() {
        return this.authenticationManagerProvider.get();
    }

    @Override
    public AnalyticsTracker analyticsTracker() {
        return this.analyticsTrackerProvider.get();
    }

    @Override
    public Context getContext() {
        // Unscoped: the module supplies the context again on each call.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideContext());
    }

    @Override
    public UserLocationProvider userLocationProvider() {
        return this.userLocationProvider.get();
    }

    @Override
    public CampaignRepository campaignRepository() {
        // Unscoped, so every call and every caller, such as parseDeepLinkUseCase, gets whatever
        // the module returns at that moment.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideCampaignRepository());
    }

    @Override
    public StaticFeatureFlags staticFeatureFlags() {
        return Preconditions.checkNotNullFromProvides(this.appModule.provideStaticFeatureFlags());
    }

    @Override
    public RemoteConfig getRemoteConfig() {
        return this.remoteConfigProvider.get();
    }

    @Override
    public ParseDeepLinkUseCase parseDeepLinkUseCase() {
        // A new use case each call, built from the shared tracker and newly requested campaign
        // repository and flags.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideParseDeepLinkUseCase(
                this.analyticsTrackerProvider.get(), campaignRepository(), staticFeatureFlags()));
    }

    @Override
    public Observable<Object> maintenanceErrorObservable() {
        return Preconditions.checkNotNullFromProvides(this.appModule.provideMaintenanceErrors(this.eventRelayProvider.get()));
    }

    // Login part: the user's account and its repository, the recommended locations, and the
    // marketing and attribution stand-ins, one each per component; signing in and out go through
    // the user-data and logout use cases.
    private final Provider<UserRepository> userRepositoryProvider = DoubleCheck.provider(() -> new UserRepositoryImpl(authenticationManager(),
            Arrive.INSTANCE.getOAuthService(), Arrive.INSTANCE.getAccountService(), this.userDatabaseProvider.get().accountDao(),
            new AccountModelMapper(), new AccountEntityMapper(), this.errorLoggerProvider.get()));
    /**
     * The recommended-locations repository is held and returned under the BeaconStore type, built
     * once from the user database's DAO.
     */
    private final Provider<BeaconStore> beaconStoreProvider = DoubleCheck.provider(() -> new RecommendedLocationsRepositoryImpl(
            this.userDatabaseProvider.get().recommendedLocationDao(), Arrive.INSTANCE.getAccountService(),
            new RecommendedLocationNetworkMapper(), new RecommendedLocationEntityMapper(), this.errorLoggerProvider.get()));
    private final Provider<BrazeManager> brazeManagerProvider = DoubleCheck.provider(BrazeManager::new);
    /**
     * Both managers are built once with no arguments; the second is held under the
     * BookingController type.
     */
    private final Provider<BookingController> appsFlyerManagerProvider = DoubleCheck.provider(AppsFlyerManager::new);

    @Override
    public LogoutUseCase logoutUseCase() {
        // A new use case each call. It gathers the shared repositories, so logging out acts on the
        // same instances the rest of the app holds.
        return new LogoutUseCase(analyticsTracker(), authenticationManager(), userRepository(), vehicleApi(),
                paymentMethodsRepository(), this.beaconStoreProvider.get(), ticketsRepository(), bookingsRepository());
    }

    @Override
    public UserDataUseCase userDataUseCase() {
        // A new use case each call, from the same shared repositories and managers that logout
        // uses.
        return new UserDataUseCase(userRepository(), vehicleApi(), paymentMethodsRepository(), this.beaconStoreProvider.get(),
                this.brazeManagerProvider.get(), this.appsFlyerManagerProvider.get());
    }

    @Override
    public UserRepository userRepository() {
        // Builds the SDK configuration, if it is not built yet, before the repository, whose
        // lambda reads services from the SDK singleton; the return value is discarded.
        this.sdkConfigProvider.get();
        return this.userRepositoryProvider.get();
    }

    // On-demand part: the tickets repository, one per component.
    private final Provider<TicketsRepository> ticketsRepositoryProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(
            provideTicketsRepository()));

    /**
     * Unscoped helper; ticketsRepositoryProvider calls it once and caches the result.
     */
    private TicketsRepository provideTicketsRepository() {
        return this.appModule.provideTicketsRepository(this.sdkConfigProvider.get(), this.errorLoggerProvider.get(), staticFeatureFlags(), this.commonDatabaseProvider.get());
    }

    @Override
    public TicketsRepository ticketsRepository() {
        return this.ticketsRepositoryProvider.get();
    }

    @Override
    public QuoteRepository quoteRepository() {
        return this.quoteRepositoryProvider.get();
    }

    @Override
    public LocationModelMapper locationModelMapper() {
        // Unscoped: each call builds a mapper with the current feature flags.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideLocationModelMapper(staticFeatureFlags()));
    }

    @Override
    public VehicleApi vehicleApi() {
        return this.vehicleApiProvider.get();
    }

    @Override
    public BookingsRepository bookingsRepository() {
        return this.bookingsRepositoryProvider.get();
    }

    @Override
    public PaymentMethodsRepository paymentMethodsRepository() {
        return this.paymentMethodsRepositoryProvider.get();
    }

    @Override
    public DefaultPaymentManager defaultPaymentManager() {
        return this.defaultPaymentManagerProvider.get();
    }

    @Override
    public AuthorizedServicesRepository authorizedServicesRepository() {
        return this.authorizedServicesRepositoryProvider.get();
    }

    @Override
    public void injectAppTarget(MainApplication mainApplication) {
        injectMainApplication(mainApplication);
    }

    // parking part: image loading
    private ImageRequestBuilder injectImageRequestBuilder(ImageRequestBuilder instance) {
        // Each injected image request builder gets its own InstantAppChecker from the module's
        // context.
        instance.isInstantApp = new InstantAppChecker(Preconditions.checkNotNullFromProvides(this.appModule.provideContext()));
        return instance;
    }

    @Override
    public void inject(ImageRequestBuilder imageRequestBuilder) {
        injectImageRequestBuilder(imageRequestBuilder);
    }

    @Override
    public void inject(TicketEndingBroadcastReceiver ticketEndingBroadcastReceiver) {
        // Each receiver gets a new scheduler that shares the cached tickets repository.
        ticketEndingBroadcastReceiver.ticketNotificationUseCase = new TicketEndingScheduler(getContext(), ticketsRepository());
    }

    @Override
    public DebugSettings settings() {
        // Unscoped: the module is asked on every call.
        return Preconditions.checkNotNullFromProvides(this.appModule.provideDebugSettings());
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // The shared client built by provideImageOkHttpClient is the one exposed as the app's
        // OkHttpClient.
        return this.provideImageOkHttpClientProvider.get();
    }

    @Override
    public BeaconStore beaconStore() {
        return this.beaconStoreProvider.get();
    }


    /**
     * Created with the component, not lazily, and returned as the same instance on every call.
     */
    private final ParkingFilterState parkingFilterState = new ParkingFilterState();

    @Override
    public ParkingFilterState parkingFilterState() {
        return parkingFilterState;
    }


    // The places search and the recent searches database it keeps, one each per component.
    private final Provider<ParkingRepository> autoCompleteRepositoryProvider = DoubleCheck.provider(() -> new AutoCompleteRepositoryImpl(
            Arrive.INSTANCE.getAutocompleteService(), databaseModule2.provideRecentSearchesDatabase(DaggerAppComponent.this.appModule.provideApplication()).recentSearchesDao(), analyticsTracker(),
            new SettingsMapper(), new AutocompleteEventMapper(new AutocompleteVenueMapper()), new ModelMapper(new PointConverter()),
            new PlaceToLocationMapper(new PointConverter()), this.errorLoggerProvider.get()));

    @Override
    public ParkingRepository autoCompleteRepository() {
        // Builds the SDK configuration first, as userRepository does, before the autocomplete
        // repository. Its recent-searches database is created inside that repository's lambda, so
        // it exists once.
        this.sdkConfigProvider.get();
        return this.autoCompleteRepositoryProvider.get();
    }

    private final Provider<AppVersionUseCase> appVersionUseCaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(
            DaggerAppComponent.this.appModule.provideAppVersionUseCase(this.commonDatabaseProvider.get(), this.errorLoggerProvider.get())));

    @Override
    public AppVersionUseCase appVersionUseCase() {
        // The same configuration build comes before the cached app-version use case, whose module
        // call gets the shared common database and error logger.
        this.sdkConfigProvider.get();
        return this.appVersionUseCaseProvider.get();
    }

    /**
     * Both the application and the module must be set before build; each setter rejects null
     * immediately.
     */
    private static final class Builder implements AppComponent.Builder {
        private MainApplication application;
        private AppModule appModule;

        @Override
        public Builder application(MainApplication mainApplication) {
            this.application = Preconditions.checkNotNull(mainApplication);
            return this;
        }

        @Override
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        @Override
        public AppComponent build() {
            // Checks application first, then appModule, and throws IllegalStateException naming
            // the first one missing.
            Preconditions.checkBuilderRequirement(this.application, MainApplication.class);
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            return new DaggerAppComponent(this.appModule, this.application);
        }
    }
}
