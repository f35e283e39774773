/*
 * Builds the application's dependency graph from one AppModule and a MainApplication, both
 * supplied through the nested Builder. The constructor runs initialize, which chains small
 * module-backed providers into factories and wraps most services in DoubleCheck caches. Getters
 * then either call the module again with a null check or return one of those cached services. The
 * inject methods fill fields of the application, activities, ticket receivers and scheduler
 * helpers. Every scheduler helper receives a newly built set of seven initializers, so those
 * initializers are never shared between helpers.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.eldezo.driverApp.MainApplication;
import com.eldezo.driverApp.core.notifications.TicketEndingBroadcastReceiver;

import io.reactivex.Observable;

import java.util.Set;

/**
 * Object graph built from one AppModule. Getters that go through checkNotNullFromComponent call
 * the module on every request and throw when it returns null. Getters backed by DoubleCheck
 * providers return one instance for the life of this component.
 */
public final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;
    private Provider<PreferencesCache> preferencesProvider;
    private Provider<ClientStoreImpl> clientStoreImplProvider;
    /**
     * Returned by getClientStore. The store is created through clientStoreImplProvider on the
     * first get only.
     */
    private Provider<ClientStore> clientStoreProvider;
    private Provider<HttpHelper> httpHelperProvider;
    private Provider<TogglesImpl> togglesImplProvider;
    private Provider<Toggles> togglesProvider;
    /**
     * The same provider instance is passed to the usage tracker, notification helper and timer
     * helper factories.
     */
    private Provider<Application> applicationProvider;
    private Provider<TrackingConfig> trackingConfigProvider;
    private Provider<Analytics> analyticsProvider;
    private Provider<UsageTrackerImpl> usageTrackerImplProvider;
    private Provider<UsageTracker> usageTrackerProvider;
    private Provider<NotificationHelperImpl> notificationHelperImplProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<NetworkMonitor> networkMonitorProvider;
    private Provider<TimerHelperImpl> timerHelperImplProvider;
    private Provider<TimerHelper> timerHelperProvider;
    private Provider<DeviceInfoImpl> deviceInfoImplProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<LocationProviderImpl> locationProviderImplProvider;
    private Provider<LocationProvider> locationProviderProvider;
    /**
     * Read after construction by the pass-through getters and create methods. Each nested provider
     * keeps its own reference to this same module.
     */
    private final AppModule appModule;

    /**
     * Every provider field is assigned in initialize, so none may be read before the constructor
     * returns.
     */
    private AppComponentImpl(NetworkModule networkModule, AppModule appModule, MainApplication mainApplication) {
        // Stored first so that later create methods and getters can read it. initialize uses its
        // parameter, not this field.
        this.appModule = appModule;
        initialize(networkModule, appModule, mainApplication);
    }

    /**
     * Builds a new SchedulerHelper on each call, with a fresh set of initializers. Instances are
     * not shared between calls.
     */
    private SchedulerHelper createSchedulerHelper() {
        // One call here also triggers buildInjectedSet through injectScheduler. That means the
        // module is asked for the reminder scheduler, the application, the HttpHelper once and the
        // prefs gateway twice (session and notification initializers), and any null among them
        // throws.
        return injectScheduler(SchedulerHelperFactory.newInstance(Preconditions.checkNotNullFromComponent(this.appModule.getReminderScheduler()), Preconditions.checkNotNullFromComponent(this.appModule.getApplication())));
    }

    private SessionManagerInitializer createSessionManager() {
        // The tracker comes from the cached provider, so every session initializer built by this
        // component shares one tracker. The prefs gateway is fetched fresh on each call.
        return new SessionManagerInitializer(this.usageTrackerProvider.get(), Preconditions.checkNotNullFromComponent(this.appModule.getPrefsGateway()));
    }

    private HttpHandlerInitializer createHandlerHelper() {
        // Reads the HttpHelper straight from the module on each call, so a null from getHttpHelper
        // throws while the initializer set is being built.
        return new HttpHandlerInitializer(Preconditions.checkNotNullFromComponent(this.appModule.getHttpHelper()));
    }

    private NotificationHelperInitializer createNotificationHelper() {
        // Pairs the component-wide cached notification helper with a freshly fetched prefs
        // gateway.
        return new NotificationHelperInitializer(this.notificationHelperProvider.get(), Preconditions.checkNotNullFromComponent(this.appModule.getPrefsGateway()));
    }

    public static AppComponent.Builder builder() {
        // A new, empty Builder on each call. Nothing is shared between builders.
        return new Builder();
    }

    private TimerHelperInitializer createTimerHelper() {
        // Because timerHelperProvider is cached, every TimerHelperInitializer from this component
        // wraps the same TimerHelper that getTimerHelper returns.
        return new TimerHelperInitializer(this.timerHelperProvider.get());
    }

    /**
     * Order matters here. Each provider must be assigned before it is passed to a factory, for
     * example contextProvider and preferencesProvider before clientStoreImplProvider.
     */
    private void initialize(NetworkModule networkModule, AppModule appModule, MainApplication mainApplication) {
        this.contextProvider = new ContextProvider(appModule);
        // Kept in a local as well as the field because the next factory call and the usage tracker
        // factory both receive it.
        PreferencesProvider preferencesProvider = new PreferencesProvider(appModule);
        this.preferencesProvider = preferencesProvider;
        this.clientStoreImplProvider = ClientStoreImplFactory.create(this.contextProvider, preferencesProvider);
        // DoubleCheck caches the first result, so the store is created once per component. The
        // unwrapped impl provider would create a new one on each get.
        this.clientStoreProvider = DoubleCheck.provider(ClientStoreModuleFactory.create(networkModule, this.clientStoreImplProvider));
        ClockProvider clockProvider = new ClockProvider(appModule);
        // This provider supplies the module's HttpHelper. The same instance feeds
        // httpHelperProvider and the toggles factory.
        this.httpHelperProvider = clockProvider;
        // The toggles factory gets the context provider and the module's HttpHelper provider.
        // Neither is cached, so each impl creation reads the module again.
        this.togglesImplProvider = TogglesImplFactory.create(this.contextProvider, clockProvider);
        this.togglesProvider = DoubleCheck.provider(TogglesModuleFactory.create(networkModule, this.togglesImplProvider));
        // Application, tracking config and analytics are plain module lookups, uncached, set here
        // because the usage tracker factory below needs them.
        this.applicationProvider = new ApplicationProvider(appModule);
        this.trackingConfigProvider = new TrackingConfigProvider(appModule);
        AnalyticsProvider analyticsProvider = new AnalyticsProvider(appModule);
        this.analyticsProvider = analyticsProvider;
        // Usage tracking depends on the application, tracking config, analytics and preferences
        // providers, so all four must already be set.
        this.usageTrackerImplProvider = UsageTrackerImplFactory.create(this.applicationProvider, this.trackingConfigProvider, analyticsProvider, this.preferencesProvider);
        this.usageTrackerProvider = DoubleCheck.provider(UsageTrackerModuleFactory.create(networkModule, this.usageTrackerImplProvider));
        // Notification, timer, device info and location services each follow the same pattern: an
        // uncached impl factory, then a DoubleCheck wrapper around the module factory.
        this.notificationHelperImplProvider = NotificationHelperImplFactory.create(this.applicationProvider);
        this.notificationHelperProvider = DoubleCheck.provider(NotificationHelperModuleFactory.create(networkModule, this.notificationHelperImplProvider));
        // Takes no impl provider. The module builds the monitor itself, and DoubleCheck keeps that
        // single instance.
        this.networkMonitorProvider = DoubleCheck.provider(NetworkMonitorModuleFactory.create(networkModule));
        this.timerHelperImplProvider = TimerHelperImplFactory.create(this.applicationProvider);
        this.timerHelperProvider = DoubleCheck.provider(TimerHelperModuleFactory.create(networkModule, this.timerHelperImplProvider));
        this.deviceInfoImplProvider = DeviceInfoImplFactory.create(this.contextProvider);
        this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoModuleFactory.create(networkModule, this.deviceInfoImplProvider));
        this.locationProviderImplProvider = LocationProviderImplFactory.create(this.contextProvider);
        this.locationProviderProvider = DoubleCheck.provider(LocationProviderModuleFactory.create(networkModule, this.locationProviderImplProvider));
    }

    /**
     * Shared by createSchedulerHelper and injectSchedulerTarget. In both paths the helper's
     * initializers come from a new buildInjectedSet call.
     */
    private SchedulerHelper injectScheduler(SchedulerHelper schedulerHelper) {
        // Fills the helper's initializer set in place and returns the same object.
        SchedulerHelper_MembersInjector.injectSetInitializers(schedulerHelper, buildInjectedSet());
        return schedulerHelper;
    }

    private MainApplication injectApplication(MainApplication mainApplication) {
        // A new SchedulerHelper is built for every injected application.
        MainApplication_MembersInjector.injectSchedulerHelper(mainApplication, createSchedulerHelper());
        return mainApplication;
    }

    private BaseActivity injectActivity(BaseActivity baseActivity) {
        // The logger is fetched when the activity is injected, not when the component is built. A
        // null from the module throws before the field is set.
        BaseActivity_MembersInjector.injectLogger(baseActivity, Preconditions.checkNotNullFromComponent(this.appModule.getLogger()));
        return baseActivity;
    }

    private TicketEndingBroadcastReceiver injectTicketEndingBroadcastReceiver(TicketEndingBroadcastReceiver ticketEndingBroadcastReceiver) {
        // A new TicketEndingHelper is built for each receiver injected. It uses the module's
        // context and user store.
        TicketEndingBroadcastReceiver_MembersInjector.injectTicketEndingHelper(ticketEndingBroadcastReceiver, createReceiverHelper());
        return ticketEndingBroadcastReceiver;
    }

    private Set<AppInitializer> buildInjectedSet() {
        // The 7 passed in matches the seven initializers added. Each call builds new instances of
        // all of them.
        return SetBuilder.<AppInitializer>newSetBuilder(7).add(new CoreInitializer()).add(new ServicesInitializer()).add(createHandlerHelper()).add(createSessionManager()).add(createNotificationHelper()).add(createTimerHelper()).add(new ReportingInitializer()).build();
    }

    private TicketEndingHelper createReceiverHelper() {
        // Both values are read from the module for each receiver, and either one being null
        // throws.
        return new TicketEndingHelper(Preconditions.checkNotNullFromComponent(this.appModule.getContext()), Preconditions.checkNotNullFromComponent(this.appModule.getUserStore()));
    }

    @Override
    public String getApiKey() {
        // Like the other pass-through getters, it asks the module on every call, and only a null
        // result throws.
        return Preconditions.checkNotNullFromComponent(this.appModule.getApiKey());
    }

    @Override
    public Region getRegion() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getRegion());
    }

    @Override
    public Validator getValidator() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getValidator());
    }

    @Override
    public TrackingConfig getTrackingConfig() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getTrackingConfig());
    }

    @Override
    public TextFormatter getTextFormatter() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getTextFormatter());
    }

    @Override
    public String getBaseUrl() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getBaseUrl());
    }

    @Override
    public TimerService getTimerService() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getTimerService());
    }

    @Override
    public Analytics getAnalytics() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getAnalytics());
    }

    @Override
    public Observable<Object> getEventStream() {
        // Whatever stream the module returns is handed back as is. The component keeps no
        // subscription and no copy.
        return Preconditions.checkNotNullFromComponent(this.appModule.getEventStream());
    }

    @Override
    public AlarmHelper getAlarmHelper() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getAlarmHelper());
    }

    @Override
    public String getSessionToken() {
        // Not cached, so a module that returns a different token over time is seen by each caller
        // at call time.
        return Preconditions.checkNotNullFromComponent(this.appModule.getSessionToken());
    }

    @Override
    public UsageTracker getUsageTracker() {
        // Returns the same cached tracker that SessionManagerInitializer receives.
        return this.usageTrackerProvider.get();
    }

    @Override
    public PaymentClient getPaymentClient() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getPaymentClient());
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
        // Cached. The network module builds the monitor on the first get, and later calls return
        // that instance.
        return this.networkMonitorProvider.get();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Built on the first get from the context provider, which asks the module for the context
        // at that moment.
        return this.deviceInfoProvider.get();
    }

    @Override
    public void injectTicketReceiver(TicketEndingBroadcastReceiver ticketEndingBroadcastReceiver) {
        // The injected receiver that injectTicketEndingBroadcastReceiver returns is dropped. The
        // caller's object is changed in place.
        injectTicketEndingBroadcastReceiver(ticketEndingBroadcastReceiver);
    }

    @Override
    public TimerHelper getTimerHelper() {
        return this.timerHelperProvider.get();
    }

    @Override
    public void injectSchedulerTarget(SchedulerHelper schedulerHelper) {
        // Any initializer set the helper already had is replaced by a new set from
        // buildInjectedSet.
        injectScheduler(schedulerHelper);
    }

    @Override
    public Toggles getLoader() {
        // Returns the cached Toggles instance.
        return this.togglesProvider.get();
    }

    @Override
    public void injectActivityTarget(BaseActivity baseActivity) {
        // Only the logger is injected into activities.
        injectActivity(baseActivity);
    }

    @Override
    public void injectAppTarget(MainApplication mainApplication) {
        // Gives the application a new SchedulerHelper on every call, even if one was injected
        // before.
        injectApplication(mainApplication);
    }

    @Override
    public NotificationHelper getNotificationHelper() {
        // Cached per component. The same helper backs every NotificationHelperInitializer built
        // here.
        return this.notificationHelperProvider.get();
    }

    @Override
    public ClientStore getClientStore() {
        // The first get builds ClientStoreImpl from the context and the preferences cache, and
        // later gets reuse it.
        return this.clientStoreProvider.get();
    }

    @Override
    public LocationProvider getLocationProvider() {
        // Cached after the first get, which reads the context through the context provider.
        return this.locationProviderProvider.get();
    }

    @Override
    public HttpHelper getHttpHelper() {
        // Goes to the module directly, the same call that ClockProvider and createHandlerHelper
        // make. Nothing is cached.
        return Preconditions.checkNotNullFromComponent(this.appModule.getHttpHelper());
    }

    @Override
    public NotificationManagerHolder getNotificationManagerHolder() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getNotificationManagerHolder());
    }

    @Override
    public String getDeviceId() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getDeviceId());
    }

    @Override
    public String getAppId() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getAppId());
    }

    @Override
    public Context getContext() {
        // The same module call that ContextProvider and createReceiverHelper make. The component
        // stores no context of its own.
        return Preconditions.checkNotNullFromComponent(this.appModule.getContext());
    }

    @Override
    public WorkerPool getWorkerPool() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getWorkerPool());
    }

    @Override
    public HeaderStore getHeaderStore() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getHeaderStore());
    }

    @Override
    public Logger getLogger() {
        // The same source as the logger injected into each BaseActivity, read again on every call.
        return Preconditions.checkNotNullFromComponent(this.appModule.getLogger());
    }

    @Override
    public BluetoothAdapter getBluetoothAdapter() {
        // Passed through without a null check, so this may return null when the module does.
        return this.appModule.getBluetoothAdapter();
    }

    @Override
    public PrefsGateway getPrefsGateway() {
        // Uncached. The session and notification initializers fetch it the same way when they are
        // built.
        return Preconditions.checkNotNullFromComponent(this.appModule.getPrefsGateway());
    }

    @Override
    public PreferencesCache getPreferencesCache() {
        // Same module call as PreferencesProvider, which feeds the client store and usage tracker
        // factories.
        return Preconditions.checkNotNullFromComponent(this.appModule.getPreferencesCache());
    }

    @Override
    public BookingsRepository getBookingsRepository() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getBookingsRepository());
    }

    @Override
    public StorageProvider getStorageProvider() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getStorageProvider());
    }

    @Override
    public String getAppVersion() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getAppVersion());
    }

    @Override
    public MapService getMapService() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getMapService());
    }

    @Override
    public ConfigStore getConfigStore() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getConfigStore());
    }

    @Override
    public AnalyticsTracker getTracker() {
        // Separate from getAnalytics. Each calls its own module method, and both are checked for
        // null.
        return Preconditions.checkNotNullFromComponent(this.appModule.getTracker());
    }

    @Override
    public String getBuildType() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getBuildType());
    }

    @Override
    public AuthenticationManager getAuthenticationManager() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getAuthenticationManager());
    }

    @Override
    public GuestPassRepository getGuestPassRepository() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getGuestPassRepository());
    }

    @Override
    public LocationManager getLocationManager() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getLocationManager());
    }

    @Override
    public SecureStore getSecureStore() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getSecureStore());
    }

    @Override
    public VehicleApi getVehicleApi() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getVehicleApi());
    }

    @Override
    public UserStore getUserStore() {
        // Also read for every TicketEndingHelper built by createReceiverHelper.
        return Preconditions.checkNotNullFromComponent(this.appModule.getUserStore());
    }

    @Override
    public String getFlavor() {
        return Preconditions.checkNotNullFromComponent(this.appModule.getFlavor());
    }

    @Override
    public ErrorLogger getCrashReporter() {
        // Checked like the others, so a module returning null here throws an error rather than
        // returning null.
        return Preconditions.checkNotNullFromComponent(this.appModule.getCrashReporter());
    }

    /**
     * Both the application and the module must be set before build. Each build gets a new
     * NetworkModule, so cached instances are never shared between components.
     */
    private static final class Builder implements AppComponent.Builder {
        /**
         * Null until its setter runs. build refuses to proceed while it is still null.
         */
        private MainApplication application;
        private AppModule appModule;

        @Override
        public AppComponent build() {
            // Throws if either setter was never called.
            Preconditions.checkBuilderRequirement(this.application, MainApplication.class);
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            // The application is passed on but the component keeps no field for it.
            return new AppComponentImpl(new NetworkModule(), this.appModule, this.application);
        }

        @Override
        public Builder application(MainApplication mainApplication) {
            // Rejects null at once rather than at build time.
            this.application = Preconditions.checkNotNull(mainApplication);
            return this;
        }

        @Override
        public Builder appModule(AppModule appModule) {
            // Like the application setter, a null module fails here instead of in build.
            this.appModule = Preconditions.checkNotNull(appModule);
            // Returns the same builder, so calls can be chained before build.
            return this;
        }
    }

    /**
     * These providers read the module on every get without caching. Only the DoubleCheck wrappers
     * in initialize cache.
     */
    private static final class AnalyticsProvider implements Provider<Analytics> {
        private final AppModule appModule;

        AnalyticsProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public Analytics get() {
            // Used only by the usage tracker factory inside initialize.
            return Preconditions.checkNotNullFromComponent(this.appModule.getAnalytics());
        }
    }

    private static final class TrackingConfigProvider implements Provider<TrackingConfig> {
        private final AppModule appModule;

        TrackingConfigProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public TrackingConfig get() {
            // Throws on a null config each time get runs, not once at wiring.
            return Preconditions.checkNotNullFromComponent(this.appModule.getTrackingConfig());
        }
    }

    private static final class ApplicationProvider implements Provider<Application> {
        private final AppModule appModule;

        ApplicationProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public Application get() {
            // Every factory given this provider reads the module's application when it creates its
            // impl.
            return Preconditions.checkNotNullFromComponent(this.appModule.getApplication());
        }
    }

    private static final class ClockProvider implements Provider<HttpHelper> {
        private final AppModule appModule;

        ClockProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public HttpHelper get() {
            // Supplies the HttpHelper to the toggles factory and is also stored as
            // httpHelperProvider.
            return Preconditions.checkNotNullFromComponent(this.appModule.getHttpHelper());
        }
    }

    private static final class PreferencesProvider implements Provider<PreferencesCache> {
        private final AppModule appModule;

        PreferencesProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public PreferencesCache get() {
            // Feeds the client store and usage tracker factories, each of which reads the cache
            // anew on every impl creation.
            return Preconditions.checkNotNullFromComponent(this.appModule.getPreferencesCache());
        }
    }

    /**
     * Supplies the module's context. The client store, device info and location factories depend
     * on it.
     */
    private static final class ContextProvider implements Provider<Context> {
        private final AppModule appModule;

        ContextProvider(AppModule appModule) {
            this.appModule = appModule;
        }

        @Override
        public Context get() {
            // The null check runs on each get, so a module that later returns null fails at that
            // later call.
            return Preconditions.checkNotNullFromComponent(this.appModule.getContext());
        }
    }
}
