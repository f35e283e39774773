/*
 * Builds and holds the application-wide object graph. The constructor stores three modules, then
 * runs initCoreProviders and initFeatureProviders, which chain factory objects into
 * DependencyProvider fields so each provider receives the providers it depends on. The public
 * getters mostly return provider.get() on those fields, while a few compute their value directly
 * from AppConfig, SdkModule or SystemServiceModule on every call. Callers go through builder(),
 * supply the BaseApplication and call build(), which creates fresh module instances for each
 * component. Both init methods share all provider fields and must run in the constructor's order,
 * because the second reads fields the first assigns.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

import com.ixlarix.android.baseapp.analytics.database.AnalyticsDatabase;
import com.ixlarix.android.sdk.ArriveConfig;
import com.ixlarix.android.sdk.account.AccountService;
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager;
import com.ixlarix.android.sdk.auth.OAuthService;
import com.ixlarix.android.sdk.auth.PublicTokenManager;
import com.ixlarix.android.sdk.autocomplete.AutocompleteService;
import com.ixlarix.android.sdk.bookings.BookingsService;
import com.ixlarix.android.sdk.campaign.CampaignService;
import com.ixlarix.android.sdk.location.LocationsService;
import com.ixlarix.android.sdk.payments.PaymentMethodService;
import com.ixlarix.android.sdk.pricing.PricingService;
import com.ixlarix.android.sdk.quote.QuoteService;
import com.ixlarix.android.sdk.seller.SellerService;
import com.ixlarix.android.sdk.ticket.TicketsService;
import com.ixlarix.android.sdk.vehicle.VehicleService;
import com.ixlarix.android.sdk.venueevent.VenueAndEventService;
import com.eldezo.driverApp.data.local.database.common.AppVersionDao;
import com.eldezo.driverApp.data.local.database.common.CommonDatabase;
import com.eldezo.driverApp.data.local.database.recentsearches.RecentSearchesDatabase;
import com.eldezo.driverApp.data.local.database.user.AccountDao;
import com.eldezo.driverApp.data.local.database.user.AuthorizedServiceDao;
import com.eldezo.driverApp.data.local.database.user.PaymentMethodDao;
import com.eldezo.driverApp.data.local.database.user.RecommendedLocationDao;
import com.eldezo.driverApp.data.local.database.user.UserDatabase;
import com.eldezo.driverApp.data.local.database.user.VehiclesDao;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

public final class ApplicationComponentImpl implements ApplicationComponent {
   /**
    * Provider fields are filled by the two init methods, often inside the very argument expression
    * that builds their consumer, and later statements read them back. The order of these
    * declarations has no bearing on construction order, which follows the statement order in those
    * methods.
    */
   private DependencyProvider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider;
   private DependencyProvider<BookingRepositoryImpl> bookingRepositoryImplProvider;
   private DependencyProvider<TicketsService> ticketsServiceProvider;
   private DependencyProvider<AnalyticsRepository> analyticsRepositoryProvider;
   private DependencyProvider<BookingRepository> bookingRepositoryProvider;
   private DependencyProvider<TicketLocationPriceMapper> ticketLocationPriceMapperProvider;
   private DependencyProvider<SessionManagerImpl> sessionManagerImplProvider;
   private DependencyProvider<OAuthService> oAuthServiceProvider;
   private DependencyProvider<TicketLocationAmenityMapper> ticketLocationAmenityMapperProvider;
   private DependencyProvider<SessionManager> sessionManagerProvider;
   private DependencyProvider<AuthorizedServiceDao> authorizedServiceDaoProvider;
   private DependencyProvider<TicketLocationAccessMapper> ticketLocationAccessMapperProvider;
   private DependencyProvider<AnalyticsTrackerImpl> analyticsTrackerImplProvider;
   private DependencyProvider<AuthorizedServiceRepositoryImpl> authorizedServiceRepositoryImplProvider;
   private DependencyProvider<TicketLocationSpaceMapper> ticketLocationSpaceMapperProvider;
   private DependencyProvider<AnalyticsTracker> analyticsTrackerProvider;
   private DependencyProvider<AuthorizedServiceRepository> authorizedServiceRepositoryProvider;
   private DependencyProvider<TicketLocationDetailsMapper> ticketLocationDetailsMapperProvider;
   private DependencyProvider<AutocompleteMapper> autocompleteMapperProvider;
   private DependencyProvider<VehiclesDao> vehiclesDaoProvider;
   private DependencyProvider<TicketLocationMapper> ticketLocationMapperProvider;
   private DependencyProvider<RecentSearchMapper> recentSearchMapperProvider;
   private DependencyProvider<VehicleService> vehicleServiceProvider;
   private DependencyProvider<TicketRepositoryImpl> ticketRepositoryImplProvider;
   private DependencyProvider<PlaceDetailsMapper> placeDetailsMapperProvider;
   private DependencyProvider<VehicleRepositoryImpl> vehicleRepositoryImplProvider;
   private DependencyProvider<TicketRepository> ticketRepositoryProvider;
   private DependencyProvider<AutocompleteRepositoryImpl> autocompleteRepositoryImplProvider;
   private DependencyProvider<VehicleRepository> vehicleRepositoryProvider;
   private DependencyProvider<AppLifecycleObserver> appLifecycleObserverProvider;
   private DependencyProvider<AutocompleteRepository> autocompleteRepositoryProvider;
   private DependencyProvider<PaymentMethodService> paymentMethodServiceProvider;
   private DependencyProvider<EventRelay<Object>> eventRelayProvider;
   private DependencyProvider<VenueAndEventService> venueAndEventServiceProvider;
   private DependencyProvider<PaymentClientImpl> paymentClientImplProvider;
   private DependencyProvider<ResponseEventInterceptor> responseEventInterceptorProvider;
   private DependencyProvider<VenueMapper> venueMapperProvider;
   private DependencyProvider<PaymentClient> paymentClientProvider;
   /**
    * There are two OkHttpClient providers. okHttpClientProvider is the base client passed to the
    * main, content, legacy, app-update and SDK client factories. This one wraps that base client
    * together with the response event interceptor, and only getSdkConfig reads it.
    */
   private DependencyProvider<OkHttpClient> sdkOkHttpClientProvider;
   private DependencyProvider<EventMapper> eventMapperProvider;
   private DependencyProvider<PaymentMethodDao> paymentMethodDaoProvider;
   private DependencyProvider<Observable<Object>> eventsProvider;
   private DependencyProvider<VenueAndEventRepositoryImpl> venueAndEventRepositoryImplProvider;
   private DependencyProvider<PaymentMethodRepositoryImpl> paymentMethodRepositoryImplProvider;
   private DependencyProvider<TapToPayClientImpl> tapToPayClientImplProvider;
   private DependencyProvider<VenueAndEventRepository> venueAndEventRepositoryProvider;
   private DependencyProvider<PaymentMethodRepository> paymentMethodRepositoryProvider;
   private DependencyProvider<TapToPayClient> tapToPayClientProvider;
   /**
    * Four fields share the type retrofit2.r: content, legacy, app update and the main one. The
    * compiler cannot catch one being passed where another is meant, and each is paired with its
    * own Api factory in the init methods.
    */
   private DependencyProvider<retrofit2.r> contentRetrofitProvider;
   private DependencyProvider<RecommendedLocationDao> recommendedLocationDaoProvider;
   private DependencyProvider<ContentApi> contentApiProvider;
   private DependencyProvider<RecommendedLocationRepositoryImpl> recommendedLocationRepositoryImplProvider;
   /**
    * Several String providers have the same generic type: content key, legacy and API base URLs,
    * API key, version name and user agent. Factory arguments are matched only by position, so
    * swapping two of them compiles without error.
    */
   private DependencyProvider<String> contentKeyProvider;
   private DependencyProvider<RecommendedLocationRepository> recommendedLocationRepositoryProvider;
   private DependencyProvider<ContentRepositoryImpl> contentRepositoryImplProvider;
   private DependencyProvider<CampaignService> campaignServiceProvider;
   private DependencyProvider<ContentRepository> contentRepositoryProvider;
   private DependencyProvider<CampaignRepositoryImpl> campaignRepositoryImplProvider;
   private DependencyProvider<Geocoder> geocoderProvider;
   private DependencyProvider<CampaignRepository> campaignRepositoryProvider;
   private DependencyProvider<GeocodingRepositoryImpl> geocodingRepositoryImplProvider;
   private DependencyProvider<QuoteService> quoteServiceProvider;
   private DependencyProvider<GeocodingRepository> geocodingRepositoryProvider;
   private DependencyProvider<PricingService> pricingServiceProvider;
   private DependencyProvider<SellerService> sellerServiceProvider;
   private DependencyProvider<String> legacyBaseUrlProvider;
   private DependencyProvider<SellerRepositoryImpl> sellerRepositoryImplProvider;
   private DependencyProvider<retrofit2.r> legacyRetrofitProvider;
   private DependencyProvider<SellerRepository> sellerRepositoryProvider;
   private DependencyProvider<LegacyApi> legacyApiProvider;
   private DependencyProvider<AccountService> accountServiceProvider;
   private DependencyProvider<SettingsStore> settingsStoreProvider;
   private DependencyProvider<UserDatabase> userDatabaseProvider;
   private DependencyProvider<AppSettings> appSettingsProvider;
   /**
    * Holds the BaseApplication given to the builder through InstanceProvider.of;
    * applicationProvider and then contextProvider are derived from it.
    */
   private DependencyProvider<BaseApplication> applicationInstanceProvider;
   private DependencyProvider<AccountDao> accountDaoProvider;
   private DependencyProvider<LocationPriceMapper> locationPriceMapperProvider;
   private DependencyProvider<Application> applicationProvider;
   private DependencyProvider<AccountRepositoryImpl> accountRepositoryImplProvider;
   private DependencyProvider<LocationAmenityMapper> locationAmenityMapperProvider;
   private DependencyProvider<Context> contextProvider;
   private DependencyProvider<AccountRepository> accountRepositoryProvider;
   private DependencyProvider<LocationAccessMapper> locationAccessMapperProvider;
   private DependencyProvider<NetworkSettingsImpl> networkSettingsImplProvider;
   private DependencyProvider<Integer> sdkVersionProvider;
   private DependencyProvider<LocationSpaceMapper> locationSpaceMapperProvider;
   private DependencyProvider<NetworkSettings> networkSettingsProvider;
   private DependencyProvider<Boolean> isDebugBuildProvider;
   private DependencyProvider<LocationDetailsMapper> locationDetailsMapperProvider;
   private DependencyProvider<OkHttpClient> okHttpClientProvider;
   private DependencyProvider<retrofit2.r> appUpdateRetrofitProvider;
   private DependencyProvider<LocationMapper> locationMapperProvider;
   private DependencyProvider<AutocompleteService> autocompleteServiceProvider;
   private DependencyProvider<AppUpdateApi> appUpdateApiProvider;
   private DependencyProvider<PurchaseOptionPriceMapper> purchaseOptionPriceMapperProvider;
   private DependencyProvider<RecentSearchesDatabase> recentSearchesDatabaseProvider;
   private DependencyProvider<DeviceInfoImpl> deviceInfoImplProvider;
   private DependencyProvider<PurchaseOptionMapper> purchaseOptionMapperProvider;
   private DependencyProvider<RecentSearchesDao> recentSearchesDaoProvider;
   private DependencyProvider<DeviceInfo> deviceInfoProvider;
   private DependencyProvider<QuoteRateMapper> quoteRateMapperProvider;
   private DependencyProvider<AnalyticsDatabase> analyticsDatabaseProvider;
   private DependencyProvider<CommonDatabase> commonDatabaseProvider;
   private DependencyProvider<QuoteMapper> quoteMapperProvider;
   private DependencyProvider<AnalyticsEventDao> analyticsEventDaoProvider;
   private DependencyProvider<AppVersionDao> appVersionDaoProvider;
   private DependencyProvider<QuoteListMapper> quoteListMapperProvider;
   private DependencyProvider<Boolean> isTabletProvider;
   private DependencyProvider<AppUpdateRepositoryImpl> appUpdateRepositoryImplProvider;
   private DependencyProvider<QuoteSummaryMapper> quoteSummaryMapperProvider;
   private DependencyProvider<String> appVersionNameProvider;
   private DependencyProvider<AppUpdateRepository> appUpdateRepositoryProvider;
   private DependencyProvider<RecommendedQuoteMapper> recommendedQuoteMapperProvider;
   private DependencyProvider<Long> appVersionCodeProvider;
   private DependencyProvider<EventQueueImpl> eventQueueImplProvider;
   private DependencyProvider<QuoteRepositoryImpl> quoteRepositoryImplProvider;
   private DependencyProvider<String> userAgentProvider;
   private DependencyProvider<EventQueue> eventQueueProvider;
   private DependencyProvider<QuoteRepository> quoteRepositoryProvider;
   private DependencyProvider<AuthenticatedTokenManager> authenticatedTokenManagerProvider;
   private DependencyProvider<EventLoggerImpl> eventLoggerImplProvider;
   private DependencyProvider<LocationsService> locationsServiceProvider;
   private DependencyProvider<PublicTokenManager> publicTokenManagerProvider;
   private DependencyProvider<EventLogger> eventLoggerProvider;
   private DependencyProvider<LocationRepositoryImpl> locationRepositoryImplProvider;
   private DependencyProvider<okhttp3.h_2> authenticatorProvider;
   private DependencyProvider<com.squareup.moshi.q> moshiProvider;
   private DependencyProvider<LocationRepository> locationRepositoryProvider;
   private DependencyProvider<String> apiBaseUrlProvider;
   /**
    * Upcoming and past booking stores share the BookingStore type and differ only in the factory
    * that built them. BookingRepositoryImplFactory receives them by position, upcoming first.
    */
   private DependencyProvider<BookingStore> upcomingBookingStoreProvider;
   private DependencyProvider<TicketStoreImpl> ticketStoreImplProvider;
   private DependencyProvider<String> apiKeyProvider;
   private DependencyProvider<BookingStore> pastBookingStoreProvider;
   private DependencyProvider<TicketStore> ticketStoreProvider;
   private DependencyProvider<ApiKeyInterceptor> apiKeyInterceptorProvider;
   private DependencyProvider<BookingsService> bookingsServiceProvider;
   private DependencyProvider<TicketImageStoreImpl> ticketImageStoreImplProvider;
   private DependencyProvider<retrofit2.r> retrofitProvider;
   private DependencyProvider<BookingCacheDao> bookingCacheDaoProvider;
   private DependencyProvider<TicketImageStore> ticketImageStoreProvider;
   private DependencyProvider<AnalyticsApi> analyticsApiProvider;
   private DependencyProvider<BookingPassDao> bookingPassDaoProvider;
   private DependencyProvider<TicketCacheDao> ticketCacheDaoProvider;
   /**
    * Only these three modules are kept after construction, because getters call into them at
    * runtime. Every other module is used only while the init methods run.
    */
   private final AppConfig appConfig;
   private final SdkModule sdkModule;
   private final SystemServiceModule systemServiceModule;

   /**
    * Entry point for callers; the returned builder needs a BaseApplication before build() produces
    * a component.
    */
   public static ApplicationComponent.Builder builder() {
      return new ComponentBuilder();
   }

   // Wires the network, storage and repository providers.
   private void initCoreProviders(ApplicationModule applicationModule, StartupModule startupModule, DatabaseModule databaseModule,
         RecentSearchesModule recentSearchesModule, CommonDaoModule commonDaoModule, UserDaoModule userDaoModule,
         BookingStoreModule bookingStoreModule, NetworkModule networkModule, CoreModule coreModule, AnalyticsModule analyticsModule,
         AnalyticsStorageModule analyticsStorageModule, AppConfig appConfig, SdkModule sdkModule, SystemServiceModule systemServiceModule,
         ClientModule clientModule, LifecycleModule lifecycleModule, BaseApplication baseApplication) {
      // The nested expression is evaluated inside out: applicationInstanceProvider from the
      // BaseApplication, then applicationProvider, contextProvider, networkSettingsImplProvider
      // and networkSettingsProvider, and finally the shared OkHttpClient provider. Every later
      // statement that passes contextProvider or applicationProvider relies on this one having run
      // first; otherwise it would pass a null field.
      this.okHttpClientProvider = ScopedProvider.wrap(OkHttpClientFactory.create(networkModule,
            networkSettingsProvider = ScopedProvider.wrap(NetworkSettingsFactory.create(coreModule,
                  networkSettingsImplProvider = NetworkSettingsImplFactory.create(contextProvider = ScopedProvider.wrap(ContextFactory.create(applicationModule,
                        applicationProvider = ScopedProvider.wrap(ApplicationFactory.create(applicationModule,
                              applicationInstanceProvider = InstanceProvider.of(baseApplication))))))))));
      // Network service factories like this take only the NetworkModule, so their position
      // relative to the other statements does not matter.
      autocompleteServiceProvider = AutocompleteServiceFactory.create(networkModule);
      // recentSearchesDatabaseProvider is assigned inline and built from applicationProvider,
      // which is why this statement follows the first one. The DAO provider is derived from that
      // database provider.
      this.recentSearchesDaoProvider = ScopedProvider.wrap(RecentSearchesDaoFactory.create(recentSearchesModule,
            recentSearchesDatabaseProvider = ScopedProvider.wrap(RecentSearchesDatabaseFactory.create(databaseModule, applicationProvider))));
      this.analyticsEventDaoProvider = ScopedProvider.wrap(AnalyticsEventDaoFactory.create(analyticsStorageModule,
            analyticsDatabaseProvider = ScopedProvider.wrap(AnalyticsDatabaseFactory.create(analyticsStorageModule, applicationProvider))));
      // The isTablet, version name and version code factories are built here for UserAgentFactory.
      // The private isTablet() and getAppVersionCode() and the public getAppVersionName() below
      // compute the same values straight from AppConfig instead of reading these fields.
      this.isTabletProvider = IsTabletFactory.create(appConfig, contextProvider);
      this.appVersionNameProvider = AppVersionNameFactory.create(appConfig, contextProvider);
      // The concrete factory is kept in a local so the same object can be stored in the field and
      // also passed to UserAgentFactory. This local-then-field pattern recurs below for the public
      // token manager, API key interceptor, content key, several DAOs, moshi and the vehicle
      // service.
      AppVersionCodeFactory appVersionCodeFactory = AppVersionCodeFactory.create(appConfig, contextProvider);
      appVersionCodeProvider = appVersionCodeFactory;
      userAgentProvider = UserAgentFactory.create(appConfig, this.isTabletProvider, this.appVersionNameProvider, appVersionCodeFactory);
      authenticatedTokenManagerProvider = AuthenticatedTokenManagerFactory.create(sdkModule);
      PublicTokenManagerFactory publicTokenManagerFactory = PublicTokenManagerFactory.create(sdkModule);
      publicTokenManagerProvider = publicTokenManagerFactory;
      // The authenticator combines the user agent with both token managers, so all three must
      // exist before it. RetrofitFactory below is its only consumer.
      authenticatorProvider = AuthenticatorFactory.create(sdkModule, userAgentProvider, authenticatedTokenManagerProvider, publicTokenManagerFactory);
      this.apiBaseUrlProvider = ApiBaseUrlFactory.create(appConfig, contextProvider);
      // apiKeyProvider is assigned inside the call from AppConfig and the Context. The interceptor
      // built from it goes only into the main Retrofit provider.
      ApiKeyInterceptorFactory apiKeyInterceptorFactory = ApiKeyInterceptorFactory.create(apiKeyProvider = ApiKeyFactory.create(appConfig, contextProvider));
      apiKeyInterceptorProvider = apiKeyInterceptorFactory;
      // retrofitProvider is assigned inline from the base OkHttpClient, the authenticator, the API
      // base URL and the API key interceptor. It is the only Retrofit built with the authenticator
      // and the key interceptor. The analytics API created from it is later shared by the
      // analytics repository and the event logger.
      this.analyticsApiProvider = ScopedProvider.wrap(AnalyticsApiFactory.create(networkModule,
            retrofitProvider = ScopedProvider.wrap(RetrofitFactory.create(networkModule, this.okHttpClientProvider, authenticatorProvider,
                  this.apiBaseUrlProvider, apiKeyInterceptorFactory))));
      // The repository reads the analytics event DAO and API providers assigned just above.
      // Repositories in this method each receive their own IoDispatcherFactory.create() call
      // rather than a shared dispatcher provider.
      analyticsRepositoryProvider = ScopedProvider.wrap(AnalyticsRepositoryFactory.create(analyticsModule,
            analyticsRepositoryImplProvider = AnalyticsRepositoryImplFactory.create(this.analyticsEventDaoProvider, this.analyticsApiProvider,
                  IoDispatcherFactory.create())));
      // The session manager depends on the Context and both token managers. It is later shared by
      // the tracker, the event logger, both booking stores and the booking, authorized service and
      // quote repositories.
      sessionManagerProvider = ScopedProvider.wrap(sessionManagerImplProvider = SessionManagerImplFactory.create(contextProvider,
            publicTokenManagerProvider, authenticatedTokenManagerProvider));
      // The tracker needs the analytics repository and session manager from the statements above.
      // It is then passed to the autocomplete, booking and event logger wiring, so it must stay
      // ahead of them.
      analyticsTrackerProvider = ScopedProvider.wrap(AnalyticsTrackerFactory.create(coreModule,
            analyticsTrackerImplProvider = AnalyticsTrackerImplFactory.create(contextProvider, analyticsRepositoryProvider, sessionManagerProvider)));
      // Nested mapper factories are built with a separate create() call at each use. For example,
      // CoordinateMapperFactory.create() is called separately for the recent search, place
      // details, venue, location and recommended quote mappers.
      autocompleteMapperProvider = AutocompleteMapperFactory.create(AutocompleteSuggestionMapperFactory.create());
      recentSearchMapperProvider = RecentSearchMapperFactory.create(CoordinateMapperFactory.create());
      placeDetailsMapperProvider = PlaceDetailsMapperFactory.create(CoordinateMapperFactory.create());
      autocompleteRepositoryProvider = ScopedProvider.wrap(autocompleteRepositoryImplProvider = AutocompleteRepositoryImplFactory.create(
            autocompleteServiceProvider, this.recentSearchesDaoProvider, analyticsTrackerProvider, RecentSearchEntityMapperFactory.create(),
            autocompleteMapperProvider, recentSearchMapperProvider, placeDetailsMapperProvider, IoDispatcherFactory.create()));
      venueAndEventServiceProvider = VenueAndEventServiceFactory.create(networkModule);
      // venueMapperProvider is assigned while building the event mapper and reused by the
      // venue-and-event repository in the next statement.
      eventMapperProvider = EventMapperFactory.create(venueMapperProvider = VenueMapperFactory.create(CoordinateMapperFactory.create()),
            DateMapperFactory.create());
      venueAndEventRepositoryProvider = ScopedProvider.wrap(venueAndEventRepositoryImplProvider = VenueAndEventRepositoryImplFactory.create(
            venueAndEventServiceProvider, venueMapperProvider, DateMapperFactory.create(), eventMapperProvider, IoDispatcherFactory.create()));
      // The content Retrofit is built from the base OkHttpClient alone, without the authenticator
      // or the API key interceptor. The content key instead reaches the repository as its own
      // provider.
      contentApiProvider = ScopedProvider.wrap(ContentApiFactory.create(networkModule,
            contentRetrofitProvider = ScopedProvider.wrap(ContentRetrofitFactory.create(networkModule, this.okHttpClientProvider))));
      ContentKeyFactory contentKeyFactory = ContentKeyFactory.create(appConfig, contextProvider);
      contentKeyProvider = contentKeyFactory;
      contentRepositoryProvider = ScopedProvider.wrap(contentRepositoryImplProvider = ContentRepositoryImplFactory.create(contentApiProvider,
            contentKeyFactory, IoDispatcherFactory.create()));
      // geocoderProvider is built from applicationProvider through the ApplicationModule and,
      // unlike the repository around it, is not wrapped in ScopedProvider.
      geocodingRepositoryProvider = ScopedProvider.wrap(geocodingRepositoryImplProvider = GeocodingRepositoryImplFactory.create(
            geocoderProvider = GeocoderFactory.create(applicationModule, applicationProvider), IoDispatcherFactory.create()));
      sellerRepositoryProvider = ScopedProvider.wrap(sellerRepositoryImplProvider = SellerRepositoryImplFactory.create(
            sellerServiceProvider = SellerServiceFactory.create(networkModule), IoDispatcherFactory.create()));
      accountServiceProvider = AccountServiceFactory.create(networkModule);
      // userDatabaseProvider is assigned inline here. It is reused later by the authorized
      // service, vehicles, payment method and recommended location DAO factories, so this
      // statement must precede them.
      AccountDaoFactory accountDaoFactory = AccountDaoFactory.create(userDaoModule,
            userDatabaseProvider = ScopedProvider.wrap(UserDatabaseFactory.create(databaseModule, applicationProvider)));
      accountDaoProvider = accountDaoFactory;
      accountRepositoryProvider = ScopedProvider.wrap(accountRepositoryImplProvider = AccountRepositoryImplFactory.create(accountServiceProvider,
            accountDaoFactory, AccountMapperFactory.create(), AccountRequestMapperFactory.create(), IoDispatcherFactory.create()));
      // The SDK version, debug flag, app update API, device info and app version DAO built from
      // here on all feed AppUpdateRepositoryImpl. appVersionCodeProvider comes from the earlier
      // user agent wiring.
      sdkVersionProvider = SdkVersionFactory.create(appConfig);
      isDebugBuildProvider = IsDebugBuildFactory.create(appConfig, contextProvider);
      // Like the content Retrofit, the app update Retrofit uses only the base OkHttpClient.
      appUpdateApiProvider = ScopedProvider.wrap(AppUpdateApiFactory.create(networkModule,
            appUpdateRetrofitProvider = ScopedProvider.wrap(AppUpdateRetrofitFactory.create(networkModule, this.okHttpClientProvider))));
      deviceInfoProvider = ScopedProvider.wrap(deviceInfoImplProvider = DeviceInfoImplFactory.create(contextProvider));
      // commonDatabaseProvider is assigned inline. It is shared by the app version, booking cache
      // and booking pass DAO factories, and by the ticket cache DAO in initFeatureProviders.
      AppVersionDaoFactory appVersionDaoFactory = AppVersionDaoFactory.create(commonDaoModule,
            commonDatabaseProvider = ScopedProvider.wrap(CommonDatabaseFactory.create(databaseModule, applicationProvider)));
      appVersionDaoProvider = appVersionDaoFactory;
      appUpdateRepositoryProvider = ScopedProvider.wrap(appUpdateRepositoryImplProvider = AppUpdateRepositoryImplFactory.create(
            appVersionCodeProvider, sdkVersionProvider, isDebugBuildProvider, appUpdateApiProvider, deviceInfoProvider, appVersionDaoFactory,
            IoDispatcherFactory.create()));
      // eventQueueImplProvider and eventQueueProvider are assigned inside this expression. The
      // logger combines that queue with the analytics API, tracker and session manager, all
      // created earlier in this method.
      eventLoggerProvider = ScopedProvider.wrap(EventLoggerFactory.create(analyticsModule,
            eventLoggerImplProvider = EventLoggerImplFactory.create(eventQueueProvider = ScopedProvider.wrap(EventQueueFactory.create(
                  analyticsStorageModule, eventQueueImplProvider = EventQueueImplFactory.create(contextProvider))),
                  this.analyticsApiProvider, analyticsTrackerProvider, sessionManagerProvider, IoDispatcherFactory.create())));
      // moshiFactory is stored as moshiProvider, and the two booking stores receive it under both
      // names; both names refer to the same object. The ticket store in initFeatureProviders also
      // reads moshiProvider.
      MoshiFactory moshiFactory = MoshiFactory.create(sdkModule);
      moshiProvider = moshiFactory;
      upcomingBookingStoreProvider = ScopedProvider.wrap(UpcomingBookingStoreFactory.create(bookingStoreModule, applicationProvider,
            sessionManagerProvider, moshiFactory));
      pastBookingStoreProvider = ScopedProvider.wrap(PastBookingStoreFactory.create(bookingStoreModule, applicationProvider,
            sessionManagerProvider, moshiProvider));
      bookingsServiceProvider = BookingsServiceFactory.create(networkModule);
      // Unlike the booking stores, the booking cache and pass DAOs are not wrapped, and both read
      // from the common database.
      bookingCacheDaoProvider = BookingCacheDaoFactory.create(commonDaoModule, commonDatabaseProvider);
      bookingPassDaoProvider = BookingPassDaoFactory.create(commonDaoModule, commonDatabaseProvider);
      // The booking repository takes nine dependencies by position, including both booking stores
      // (upcoming before past) and both DAOs. Their order must line up with
      // BookingRepositoryImplFactory.create.
      bookingRepositoryProvider = ScopedProvider.wrap(bookingRepositoryImplProvider = BookingRepositoryImplFactory.create(sessionManagerProvider,
            upcomingBookingStoreProvider, pastBookingStoreProvider, bookingsServiceProvider, bookingCacheDaoProvider,
            IoDispatcherFactory.create(), analyticsTrackerProvider, bookingPassDaoProvider, BookingMapperFactory.create()));
      oAuthServiceProvider = OAuthServiceFactory.create(networkModule);
      AuthorizedServiceDaoFactory authorizedServiceDaoFactory = AuthorizedServiceDaoFactory.create(userDaoModule, userDatabaseProvider);
      authorizedServiceDaoProvider = authorizedServiceDaoFactory;
      // The authorized service repository uses both the OAuth service and the account service. The
      // account service is also shared with the account and recommended location repositories.
      authorizedServiceRepositoryProvider = ScopedProvider.wrap(authorizedServiceRepositoryImplProvider =
            AuthorizedServiceRepositoryImplFactory.create(sessionManagerProvider, oAuthServiceProvider, accountServiceProvider,
                  authorizedServiceDaoFactory, AuthorizedServiceMapperFactory.create(), AuthorizedServiceRequestMapperFactory.create(),
                  IoDispatcherFactory.create()));
      vehiclesDaoProvider = VehiclesDaoFactory.create(userDaoModule, userDatabaseProvider);
      VehicleServiceFactory vehicleServiceFactory = VehicleServiceFactory.create(networkModule);
      vehicleServiceProvider = vehicleServiceFactory;
      vehicleRepositoryProvider = ScopedProvider.wrap(vehicleRepositoryImplProvider = VehicleRepositoryImplFactory.create(vehiclesDaoProvider,
            vehicleServiceFactory, VehicleMapperFactory.create(), VehicleRequestMapperFactory.create(), IoDispatcherFactory.create()));
      paymentMethodServiceProvider = PaymentMethodServiceFactory.create(networkModule);
      // The payment client is built from the Context alone. getPaymentClient and the payment
      // method repository read the same provider field.
      paymentClientProvider = ScopedProvider.wrap(paymentClientImplProvider = PaymentClientImplFactory.create(contextProvider));
      PaymentMethodDaoFactory paymentMethodDaoFactory = PaymentMethodDaoFactory.create(userDaoModule, userDatabaseProvider);
      paymentMethodDaoProvider = paymentMethodDaoFactory;
      paymentMethodRepositoryProvider = ScopedProvider.wrap(paymentMethodRepositoryImplProvider = PaymentMethodRepositoryImplFactory.create(
            paymentMethodServiceProvider, paymentClientProvider, paymentMethodDaoFactory, PaymentMethodMapperFactory.create(),
            PaymentMethodRequestMapperFactory.create(), IoDispatcherFactory.create()));
      // recommendedLocationDaoProvider is assigned inside the repository's argument list from the
      // user database.
      recommendedLocationRepositoryProvider = ScopedProvider.wrap(recommendedLocationRepositoryImplProvider =
            RecommendedLocationRepositoryImplFactory.create(recommendedLocationDaoProvider = RecommendedLocationDaoFactory.create(userDaoModule,
                  userDatabaseProvider), accountServiceProvider, RecommendedLocationMapperFactory.create(),
                  RecommendedLocationRequestMapperFactory.create(), IoDispatcherFactory.create()));
      campaignRepositoryProvider = ScopedProvider.wrap(campaignRepositoryImplProvider = CampaignRepositoryImplFactory.create(
            campaignServiceProvider = CampaignServiceFactory.create(networkModule), IoDispatcherFactory.create()));
      // The quote and pricing services and the legacy base URL are created here but consumed only
      // in initFeatureProviders, so that method must run second.
      quoteServiceProvider = QuoteServiceFactory.create(networkModule);
      pricingServiceProvider = PricingServiceFactory.create(networkModule);
      legacyBaseUrlProvider = LegacyBaseUrlFactory.create(appConfig, contextProvider);
   }

   // Wires the quote, location, ticket and event providers.
   private void initFeatureProviders(ApplicationModule applicationModule, StartupModule startupModule, DatabaseModule databaseModule,
         RecentSearchesModule recentSearchesModule, CommonDaoModule commonDaoModule, UserDaoModule userDaoModule,
         BookingStoreModule bookingStoreModule, NetworkModule networkModule, CoreModule coreModule, AnalyticsModule analyticsModule,
         AnalyticsStorageModule analyticsStorageModule, AppConfig appConfig, SdkModule sdkModule, SystemServiceModule systemServiceModule,
         ClientModule clientModule, LifecycleModule lifecycleModule, BaseApplication baseApplication) {
      // Reads okHttpClientProvider and legacyBaseUrlProvider, assigned in initCoreProviders.
      // legacyRetrofitProvider is assigned inline and feeds only the legacy API.
      legacyApiProvider = ScopedProvider.wrap(LegacyApiFactory.create(networkModule,
            legacyRetrofitProvider = ScopedProvider.wrap(LegacyRetrofitFactory.create(networkModule, okHttpClientProvider, legacyBaseUrlProvider))));
      // settingsStoreProvider is assigned inside this call and feeds AppSettings. getSettingsStore
      // and inject do not use this field; they call SettingsStoreFactory.provide directly.
      appSettingsProvider = ScopedProvider.wrap(AppSettingsFactory.create(clientModule,
            this.settingsStoreProvider = SettingsStoreFactory.create(appConfig, contextProvider)));
      // AppSettings is read by the location price, amenity, access and space mappers, each of
      // which also gets fresh formatter factories. The space mapper additionally takes a distance
      // formatter.
      locationPriceMapperProvider = LocationPriceMapperFactory.create(CurrencyFormatterFactory.create(), appSettingsProvider);
      locationAmenityMapperProvider = LocationAmenityMapperFactory.create(appSettingsProvider, CurrencyFormatterFactory.create());
      locationAccessMapperProvider = LocationAccessMapperFactory.create(appSettingsProvider, CurrencyFormatterFactory.create());
      LocationSpaceMapperFactory locationSpaceMapperFactory = LocationSpaceMapperFactory.create(appSettingsProvider,
            DistanceFormatterFactory.create(), CurrencyFormatterFactory.create());
      locationSpaceMapperProvider = locationSpaceMapperFactory;
      // The details mapper takes the four location sub-mappers in the order price, amenity,
      // access, space. The location mapper wraps it with a coordinate mapper, and the quote mapper
      // later reuses that location mapper.
      locationDetailsMapperProvider = LocationDetailsMapperFactory.create(locationPriceMapperProvider, locationAmenityMapperProvider,
            locationAccessMapperProvider, locationSpaceMapperFactory);
      locationMapperProvider = LocationMapperFactory.create(CoordinateMapperFactory.create(), locationDetailsMapperProvider);
      // purchaseOptionPriceMapperProvider is assigned inside the call. The purchase option mapper
      // built here is shared by the quote mapper and the recommended quote mapper.
      purchaseOptionMapperProvider = PurchaseOptionMapperFactory.create(
            purchaseOptionPriceMapperProvider = PurchaseOptionPriceMapperFactory.create(FeeMapperFactory.create()),
            AddOnMapperFactory.create(), ValidationMapperFactory.create(), PriceBreakdownMapperFactory.create());
      quoteRateMapperProvider = QuoteRateMapperFactory.create(FeeMapperFactory.create(), ValidationMapperFactory.create());
      // quoteMapperProvider is assigned inline while building the list mapper and reused by the
      // summary mapper and the quote repository. The recommended quote mapper in turn takes the
      // list mapper.
      quoteListMapperProvider = QuoteListMapperFactory.create(quoteMapperProvider = QuoteMapperFactory.create(locationMapperProvider,
            ParkingPlaceMapperFactory.create(), DateMapperFactory.create(), purchaseOptionMapperProvider, quoteRateMapperProvider,
            QuoteEventMapperFactory.create()), QuoteEventMapperFactory.create());
      quoteSummaryMapperProvider = QuoteSummaryMapperFactory.create(quoteMapperProvider);
      recommendedQuoteMapperProvider = RecommendedQuoteMapperFactory.create(CoordinateMapperFactory.create(), QuoteEventMapperFactory.create(),
            purchaseOptionMapperProvider, quoteListMapperProvider);
      // The quote repository takes eleven positional arguments. They mix the quote service,
      // pricing service and session manager from initCoreProviders with the legacy API,
      // AppSettings and the mappers built above.
      quoteRepositoryProvider = ScopedProvider.wrap(quoteRepositoryImplProvider = QuoteRepositoryImplFactory.create(quoteServiceProvider,
            pricingServiceProvider, legacyApiProvider, appSettingsProvider, IoDispatcherFactory.create(), sessionManagerProvider,
            quoteMapperProvider, quoteListMapperProvider, QuoteRequestMapperFactory.create(), quoteSummaryMapperProvider,
            recommendedQuoteMapperProvider));
      locationRepositoryProvider = ScopedProvider.wrap(locationRepositoryImplProvider = LocationRepositoryImplFactory.create(
            locationsServiceProvider = LocationsServiceFactory.create(networkModule), IoDispatcherFactory.create(), locationMapperProvider));
      // The ticket store is built from the Context and the moshi provider, and the image store
      // from the Context only. Together with the ticket cache DAO on the common database, they
      // back the ticket repository.
      ticketStoreProvider = ScopedProvider.wrap(ticketStoreImplProvider = TicketStoreImplFactory.create(contextProvider, moshiProvider));
      ticketImageStoreProvider = ScopedProvider.wrap(ticketImageStoreImplProvider = TicketImageStoreImplFactory.create(contextProvider));
      ticketCacheDaoProvider = TicketCacheDaoFactory.create(commonDaoModule, commonDatabaseProvider);
      ticketsServiceProvider = TicketsServiceFactory.create(networkModule);
      // Each ticket location sub-mapper gets its own TicketTimeFormatterFactory.create() call.
      // They are combined into the details mapper in the same price, amenity, access, space order
      // as the location mappers.
      ticketLocationPriceMapperProvider = TicketLocationPriceMapperFactory.create(TicketTimeFormatterFactory.create());
      ticketLocationAmenityMapperProvider = TicketLocationAmenityMapperFactory.create(TicketTimeFormatterFactory.create());
      ticketLocationAccessMapperProvider = TicketLocationAccessMapperFactory.create(TicketTimeFormatterFactory.create());
      TicketLocationSpaceMapperFactory ticketLocationSpaceMapperFactory = TicketLocationSpaceMapperFactory.create(TicketTimeFormatterFactory.create());
      ticketLocationSpaceMapperProvider = ticketLocationSpaceMapperFactory;
      ticketLocationMapperProvider = TicketLocationMapperFactory.create(ticketLocationDetailsMapperProvider = TicketLocationDetailsMapperFactory.create(
            ticketLocationPriceMapperProvider, ticketLocationAmenityMapperProvider, ticketLocationAccessMapperProvider,
            ticketLocationSpaceMapperFactory));
      // Besides the stores, DAO, service and mappers, the ticket repository also reads
      // AppSettings, so the AppSettings statement must stay above it.
      ticketRepositoryProvider = ScopedProvider.wrap(ticketRepositoryImplProvider = TicketRepositoryImplFactory.create(ticketStoreProvider,
            ticketImageStoreProvider, ticketCacheDaoProvider, ticketsServiceProvider, IoDispatcherFactory.create(), ticketLocationMapperProvider,
            TicketImageMapperFactory.create(), appSettingsProvider));
      appLifecycleObserverProvider = ScopedProvider.wrap(AppLifecycleObserverFactory.create(lifecycleModule, applicationProvider));
      // eventRelayProvider is assigned inline. The same provider object goes both to the response
      // event interceptor and, two statements later, to the events observable that getEvents
      // returns.
      ResponseEventInterceptorFactory responseEventInterceptorFactory = ResponseEventInterceptorFactory.create(
            eventRelayProvider = ScopedProvider.wrap(EventRelayFactory.create(coreModule)));
      responseEventInterceptorProvider = responseEventInterceptorFactory;
      // The SDK client is derived from the base OkHttpClient plus the response event interceptor;
      // getSdkConfig is its only reader.
      sdkOkHttpClientProvider = ScopedProvider.wrap(SdkOkHttpClientFactory.create(networkModule, okHttpClientProvider,
            responseEventInterceptorFactory));
      eventsProvider = ScopedProvider.wrap(EventObservableFactory.create(coreModule, eventRelayProvider));
      tapToPayClientProvider = ScopedProvider.wrap(TapToPayClientFactory.create(clientModule,
            tapToPayClientImplProvider = TapToPayClientImplFactory.create(contextProvider)));
      ScopedProvider.wrap(StartupModuleFactory.create(startupModule));
   }

   /**
    * Field injection sets only the settings store, taken from getSettingsStore rather than from a
    * provider field.
    */
   private InjectionTarget injectInjectionTarget(InjectionTarget target) {
      InjectionTargetInjector.injectSettingsStore(target, getSettingsStore());
      return target;
   }

   /**
    * Computes the tablet flag from AppConfig and the current Context on every call instead of
    * reading isTabletProvider.
    */
   private boolean isTablet() {
      return appConfig.isTablet(contextProvider.get());
   }

   private long getAppVersionCode() {
      return appConfig.getAppVersionCode(contextProvider.get());
   }

   /**
    * Builds the user agent on every call from the tablet flag, version name and version code
    * helpers; only getSdkConfig uses it.
    */
   private String getUserAgent() {
      return UserAgentFactory.provide(appConfig, isTablet(), getAppVersionName(), getAppVersionCode());
   }

   @Override
   public String getAppVersionName() {
      return AppVersionNameFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public AutocompleteRepository getAutocompleteRepository() {
      return autocompleteRepositoryProvider.get();
   }

   @Override
   public AppSettings getAppSettings() {
      return appSettingsProvider.get();
   }

   @Override
   public SessionManager getSessionManager() {
      return sessionManagerProvider.get();
   }

   @Override
   public TapToPayClient getTapToPayClient() {
      return tapToPayClientProvider.get();
   }

   /**
    * Unlike getAppVersionName, this reads only AppConfig and needs no Context.
    */
   @Override
   public String getAppVersion() {
      return AppVersionFactory.provide(appConfig);
   }

   @Override
   public VehicleRepository getVehicleRepository() {
      return vehicleRepositoryProvider.get();
   }

   @Override
   public AnalyticsTracker getAnalyticsTracker() {
      return analyticsTrackerProvider.get();
   }

   @Override
   public Observable<Object> getEvents() {
      return eventsProvider.get();
   }

   @Override
   public QuoteRepository getQuoteRepository() {
      return quoteRepositoryProvider.get();
   }

   @Override
   public String provideNetworkConfigApiBaseUrl() {
      // Takes only AppConfig, whereas getLegacyBaseUrl and getWebBaseUrl also read the Context.
      return NetworkConfigApiBaseUrlFactory.provide(appConfig);
   }

   @Override
   public Application getApplication() {
      return applicationProvider.get();
   }

   @Override
   public void inject(InjectionTarget target) {
      // The target is filled in place; the returned reference is discarded here.
      injectInjectionTarget(target);
   }

   @Override
   public LocationRepository getLocationRepository() {
      return locationRepositoryProvider.get();
   }

   @Override
   public ArriveConfig getSdkConfig() {
      // Passes sdkModule plus six values: the Application, network settings, client id and secret,
      // a freshly built user agent, and the SDK OkHttpClient that carries the response event
      // interceptor.
      return SdkConfigFactory.provide(sdkModule, applicationProvider.get(), networkSettingsProvider.get(), getClientId(), getClientSecret(),
            getUserAgent(), sdkOkHttpClientProvider.get());
   }

   @Override
   public OkHttpClient getOkHttpClient() {
      return okHttpClientProvider.get();
   }

   @Override
   public SettingsStore getSettingsStore() {
      // Builds the settings store with SettingsStoreFactory.provide on each call rather than going
      // through settingsStoreProvider.
      return SettingsStoreFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public BookingRepository getBookingRepository() {
      return bookingRepositoryProvider.get();
   }

   @Override
   public String getClientId() {
      return ClientIdFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public String getClientSecret() {
      return ClientSecretFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public Context getContext() {
      return contextProvider.get();
   }

   @Override
   public RecommendedLocationRepository getRecommendedLocationRepository() {
      return recommendedLocationRepositoryProvider.get();
   }

   @Override
   public AppLifecycleObserver getAppLifecycleObserver() {
      return appLifecycleObserverProvider.get();
   }

   @Override
   public AuthorizedServiceRepository getAuthorizedServiceRepository() {
      return authorizedServiceRepositoryProvider.get();
   }

   @Override
   public BluetoothAdapter getBluetoothAdapter() {
      // Comes straight from the retained SystemServiceModule, with no Context and no provider
      // field.
      return systemServiceModule.provideBluetoothAdapter();
   }

   @Override
   public NetworkSettings getNetworkSettings() {
      return networkSettingsProvider.get();
   }

   @Override
   public StartupTask createStartupTask() {
      // Returns a new StartupTaskImpl on every call, and nothing from the graph is passed to it.
      return new StartupTaskImpl();
   }

   @Override
   public AccountRepository getAccountRepository() {
      return accountRepositoryProvider.get();
   }

   @Override
   public VenueAndEventRepository getVenueAndEventRepository() {
      return venueAndEventRepositoryProvider.get();
   }

   @Override
   public String getEnvironmentName() {
      return EnvironmentNameFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public SellerRepository getSellerRepository() {
      return sellerRepositoryProvider.get();
   }

   @Override
   public AppUpdateRepository getAppUpdateRepository() {
      return appUpdateRepositoryProvider.get();
   }

   @Override
   public ContentRepository getContentRepository() {
      return contentRepositoryProvider.get();
   }

   @Override
   public String getWebBaseUrl() {
      return WebBaseUrlFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public PaymentMethodRepository getPaymentMethodRepository() {
      return paymentMethodRepositoryProvider.get();
   }

   @Override
   public EventLogger getEventLogger() {
      return eventLoggerProvider.get();
   }

   @Override
   public LocationManager getLocationManager() {
      // Like getBluetoothAdapter, this goes through the retained SystemServiceModule, but it also
      // passes the current Context.
      return LocationManagerFactory.provide(systemServiceModule, contextProvider.get());
   }

   @Override
   public CampaignRepository getCampaignRepository() {
      return campaignRepositoryProvider.get();
   }

   @Override
   public PaymentClient getPaymentClient() {
      return paymentClientProvider.get();
   }

   @Override
   public TicketRepository getTicketRepository() {
      return ticketRepositoryProvider.get();
   }

   @Override
   public String getLegacyBaseUrl() {
      return LegacyBaseUrlFactory.provide(appConfig, contextProvider.get());
   }

   @Override
   public GeocodingRepository getGeocodingRepository() {
      return geocodingRepositoryProvider.get();
   }

   private ApplicationComponentImpl(ApplicationModule applicationModule, StartupModule startupModule, DatabaseModule databaseModule,
         RecentSearchesModule recentSearchesModule, CommonDaoModule commonDaoModule, UserDaoModule userDaoModule,
         BookingStoreModule bookingStoreModule, NetworkModule networkModule, CoreModule coreModule, AnalyticsModule analyticsModule,
         AnalyticsStorageModule analyticsStorageModule, AppConfig config, SdkModule sdkModule, SystemServiceModule systemServiceModule,
         ClientModule clientModule, LifecycleModule lifecycleModule, BaseApplication baseAppl) {
      // The three final fields are set before wiring. The init methods themselves take the modules
      // as parameters rather than reading these fields.
      this.appConfig = config;
      this.sdkModule = sdkModule;
      this.systemServiceModule = systemServiceModule;
      // initCoreProviders must run first. initFeatureProviders reads providers that it assigns,
      // such as okHttpClientProvider, contextProvider, sessionManagerProvider, moshiProvider,
      // commonDatabaseProvider and the quote and pricing services.
      this.initCoreProviders(applicationModule, startupModule, databaseModule, recentSearchesModule, commonDaoModule, userDaoModule,
            bookingStoreModule, networkModule, coreModule, analyticsModule, analyticsStorageModule, config, sdkModule, systemServiceModule,
            clientModule, lifecycleModule, baseAppl);
      this.initFeatureProviders(applicationModule, startupModule, databaseModule, recentSearchesModule, commonDaoModule, userDaoModule,
            bookingStoreModule, networkModule, coreModule, analyticsModule, analyticsStorageModule, config, sdkModule, systemServiceModule,
            clientModule, lifecycleModule, baseAppl);
   }

   /**
    * Collects the one value the caller supplies, the BaseApplication. build() creates a brand-new
    * set of modules and a new AppConfig, so two builds never share module instances.
    */
   private static final class ComponentBuilder implements ApplicationComponent.Builder {
      private BaseApplication baseAppl;

      @Override
      public ComponentBuilder baseApplication(BaseApplication application) {
         this.baseAppl = BuilderChecks.requireNonNull(application);
         return this;
      }

      @Override
      public ApplicationComponent build() {
         // BuilderChecks.requireSet checks that baseApplication was called before build.
         BuilderChecks.requireSet(this.baseAppl, BaseApplication.class);
         return new ApplicationComponentImpl(new ApplicationModule(), new StartupModule(), new DatabaseModule(), new RecentSearchesModule(),
               new CommonDaoModule(), new UserDaoModule(), new BookingStoreModule(), new NetworkModule(), new CoreModule(),
               new AnalyticsModule(), new AnalyticsStorageModule(), new AppConfig(), new SdkModule(), new SystemServiceModule(),
               new ClientModule(), new LifecycleModule(), this.baseAppl);
      }
   }
}
