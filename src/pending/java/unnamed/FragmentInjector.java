/*
 * Supplies the home-area fragments with their presenters and other members. Each public inject
 * method passes its fragment to a private inject*Members helper, which assigns members through
 * that fragment's MembersInjector. Presenters come from provide*Presenter methods that hand
 * singletonModule and a newly built *Impl to a Provide*PresenterFactory. Three use cases are built
 * the same way through providerModule. The *Impl and loader constructors take repositories, stores
 * and services from appComponent, each wrapped in InjectionChecks.checkNotNullFromComponent. This
 * class caches nothing, so every injection builds a new object graph, and instances can only be
 * created through Builder, which needs an AppComponent.
 */
package unnamed;

import com.eldezo.driverApp.home.account.AccountFragment;
import com.eldezo.driverApp.home.account.signedin.AccountSignedInFragment;
import com.eldezo.driverApp.home.account.signedout.AccountSignedOutFragment;
import com.eldezo.driverApp.home.home.HomeFragment;
import com.eldezo.driverApp.home.home.filters.FiltersDialogFragment;
import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment;
import com.eldezo.driverApp.home.home.map.MapFragment;
import com.eldezo.driverApp.home.home.parkthenpaylocations.ParkThenPayLocationsFragment;
import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment;
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment;
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment;
import com.eldezo.driverApp.home.more.MoreFragment;
import com.eldezo.driverApp.home.more.help.HelpFragment;
import com.eldezo.driverApp.home.more.refer.ReferAndEarnFragment;
import com.eldezo.driverApp.home.parking.MyParkingFragment;
import com.eldezo.driverApp.home.parking.receipt.ReceiptFragment;

// Builds the presenters of the home screens from the app component and injects them into their fragments.
public final class FragmentInjector implements FragmentInjector2 {
    /**
     * Passed as the first argument to every Provide*PresenterFactory call below; its type is
     * PresenterProvider despite the field name.
     */
    private final PresenterProvider singletonModule;
    /**
     * Used only by the three use-case factories: active bookings, nearby locations and active
     * tickets.
     */
    private final UseCaseModule providerModule;
    /**
     * Source of every repository, store and service given to the constructors below; it is
     * assigned once in the constructor and never replaced.
     */
    private final AppComponent appComponent;

    /**
     * Built only inside provideHomeBookingsUseCase, so each HomePresenterImpl gets its own loader.
     */
    private UpcomingBookingsLoader provideUpcomingBookingsLoader() {
        return new UpcomingBookingsLoader(InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()));
    }

    /**
     * The implementation is built first and then passed with providerModule to the factory; the
     * fragment side sees only what the factory returns. LegacyHomePresenterImpl is the only
     * consumer here.
     */
    private ActiveBookingsUseCase provideActiveBookingsUseCase() {
        return ProvideActiveBookingsUseCaseFactory.provideActiveBookingsUseCase(providerModule,
                provideActiveBookingsUseCaseImpl());
    }

    /**
     * Feeds the park-then-pay presenter only, and takes five component values. One of them,
     * searchStateStore, is also requested by the search, map and legacy home graphs.
     */
    private ParkThenPayLocationsLoader provideParkThenPayLocationsLoader() {
        return new ParkThenPayLocationsLoader(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.remoteConfig()),
                InjectionChecks.checkNotNullFromComponent(appComponent.vehicleRepository()));
    }

    /**
     * Takes the same three repositories, in the same order, as ActiveTicketsUseCaseImpl, but it is
     * a separate class with its own factory.
     */
    private ActiveBookingsUseCaseImpl provideActiveBookingsUseCaseImpl() {
        return new ActiveBookingsUseCaseImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()));
    }

    /**
     * Second input of ParkThenPayLocationsPresenterImpl; it reads only bookingRepository.
     */
    private ParkThenPayBookingsLoader provideParkThenPayBookingsLoader() {
        return new ParkThenPayBookingsLoader(InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()));
    }

    /**
     * Wrapped by provideReferAndEarnPresenter; the arguments must stay in constructor order: user,
     * feature flags, referral, analytics.
     */
    private ReferAndEarnPresenterImpl provideReferAndEarnPresenterImpl() {
        return new ReferAndEarnPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.referralRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    /**
     * Combines two loaders that are constructed fresh on each call. Upcoming bookings use
     * bookingRepository, and passes use userRepository and parkingPassRepository.
     */
    private HomeBookingsUseCase provideHomeBookingsUseCase() {
        return new HomeBookingsUseCase(provideUpcomingBookingsLoader(), provideParkingPassesLoader());
    }

    /**
     * Used only by MyParkingPresenterImpl, which also receives both of these repositories
     * directly.
     */
    private ParkingHistoryLoader provideParkingHistoryLoader() {
        return new ParkingHistoryLoader(InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()));
    }

    /**
     * Mirrors provideActiveBookingsUseCase: the implementation is built here, then handed to
     * providerModule's factory.
     */
    private NearbyLocationsUseCase provideNearbyLocationsUseCase() {
        return ProvideNearbyLocationsUseCaseFactory.provideNearbyLocationsUseCase(providerModule,
                provideNearbyLocationsUseCaseImpl());
    }

    /**
     * The search-events screen depends on eventRepository alone.
     */
    private SearchEventsPresenterImpl provideSearchEventsPresenterImpl() {
        return new SearchEventsPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.eventRepository()));
    }

    /**
     * Needs userRepository and locationProvider; only the legacy home presenter reaches this
     * through the use case.
     */
    private NearbyLocationsUseCaseImpl provideNearbyLocationsUseCaseImpl() {
        return new NearbyLocationsUseCaseImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.locationProvider()));
    }

    /**
     * placesRepository reaches this presenter twice, once directly and once inside the
     * PlaceAutocompleteLoader built next to it.
     */
    private SearchLocationPresenterImpl provideSearchLocationPresenterImpl() {
        return new SearchLocationPresenterImpl(
                InjectionChecks.checkNotNullFromComponent(appComponent.placesRepository()),
                providePlaceAutocompleteLoader(),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    /**
     * Builds its own UserDataSynchronizer and UserSessionInitializer on every call, so each
     * LoginFlowLauncher, and so each More or signed-out account presenter, carries separate
     * instances.
     */
    private LoginUseCase provideLoginUseCase() {
        return new LoginUseCase(InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                provideUserDataSynchronizer(),
                InjectionChecks.checkNotNullFromComponent(appComponent.paymentRepository()),
                provideUserSessionInitializer());
    }

    /**
     * Only searchStateStore is needed, the same store the location search and map presenters read.
     */
    private SearchTimePresenterImpl provideSearchTimePresenterImpl() {
        return new SearchTimePresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()));
    }

    /**
     * Help needs userRepository alone.
     */
    private HelpPresenterImpl provideHelpPresenterImpl() {
        return new HelpPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()));
    }

    /**
     * Shares four inputs with UserDataSynchronizer: featureFlags, sessionStore, preferences and
     * locationProvider. It adds notification and wallet repositories.
     */
    private UserSessionInitializer provideUserSessionInitializer() {
        return new UserSessionInitializer(InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.sessionStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.preferences()),
                InjectionChecks.checkNotNullFromComponent(appComponent.locationProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.notificationRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.walletRepository()));
    }

    /**
     * Takes six component values plus four collaborators created on the spot: AppUpdateChecker,
     * NearbyParkingLoader, HomeBookingsUseCase and HomeMessagesLoader. The legacy home presenter
     * builds its own AppUpdateChecker and HomeMessagesLoader too, so the two screens never share
     * them here.
     */
    private HomePresenterImpl provideHomePresenterImpl() {
        return new HomePresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.promotionRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.permissionManager()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()),
                provideAppUpdateChecker(), provideNearbyParkingLoader(), provideHomeBookingsUseCase(),
                InjectionChecks.checkNotNullFromComponent(appComponent.appRatingManager()),
                provideHomeMessagesLoader());
    }

    /**
     * Every inject*Members helper has the same shape. It builds the dependencies, assigns them
     * through the fragment's MembersInjector and returns the same instance, which the public
     * inject methods ignore.
     */
    private AccountFragment injectAccountMembers(AccountFragment instance) {
        AccountFragmentMembersInjector.injectPresenter(instance, provideAccountPresenter());
        return instance;
    }

    private AccountSignedInFragment injectAccountSignedInMembers(AccountSignedInFragment instance) {
        AccountSignedInFragmentMembersInjector.injectPresenter(instance, provideAccountSignedInPresenter());
        return instance;
    }

    private AccountSignedOutFragment injectAccountSignedOutMembers(AccountSignedOutFragment instance) {
        AccountSignedOutFragmentMembersInjector.injectPresenter(instance, provideAccountSignedOutPresenter());
        return instance;
    }

    private FiltersDialogFragment injectFiltersDialogMembers(FiltersDialogFragment instance) {
        FiltersDialogFragmentMembersInjector.injectPresenter(instance, provideFiltersPresenter());
        return instance;
    }

    private HelpFragment injectHelpMembers(HelpFragment instance) {
        HelpFragmentMembersInjector.injectPresenter(instance, provideHelpPresenter());
        return instance;
    }

    /**
     * Besides its presenter, HomeFragment gets a HomeNavigator made with new rather than taken
     * from appComponent, so each injection gets a distinct navigator.
     */
    private HomeFragment injectHomeMembers(HomeFragment instance) {
        HomeFragmentMembersInjector.injectPresenter(instance, provideHomePresenter());
        HomeFragmentMembersInjector.injectNavigator(instance, new HomeNavigator());
        return instance;
    }

    /**
     * The legacy home screen receives three members. The navigator and DateLabelFormatter are
     * plain new instances with no dependencies.
     */
    private LegacyHomeFragment injectLegacyHomeMembers(LegacyHomeFragment instance) {
        LegacyHomeFragmentMembersInjector.injectPresenter(instance, provideLegacyHomePresenter());
        LegacyHomeFragmentMembersInjector.injectNavigator(instance, new LegacyHomeNavigator());
        LegacyHomeFragmentMembersInjector.injectDateLabelFormatter(instance, new DateLabelFormatter());
        return instance;
    }

    /**
     * Unlike the adapters other screens get, the map's icon factory and lifecycle observer come
     * from appComponent, each behind the same null check as the repositories.
     */
    private MapFragment injectMapMembers(MapFragment instance) {
        MapFragmentMembersInjector.injectPresenter(instance, provideMapPresenter());
        MapFragmentMembersInjector.injectMarkerIconFactory(instance,
                InjectionChecks.checkNotNullFromComponent(appComponent.markerIconFactory()));
        MapFragmentMembersInjector.injectMapLifecycleObserver(instance,
                InjectionChecks.checkNotNullFromComponent(appComponent.mapLifecycleObserver()));
        return instance;
    }

    private MoreFragment injectMoreMembers(MoreFragment instance) {
        MoreFragmentMembersInjector.injectPresenter(instance, provideMorePresenter());
        return instance;
    }

    /**
     * A new ParkingPassesAdapter is created on every injection, so state from a previous fragment
     * instance is never reused here.
     */
    private MyParkingFragment injectMyParkingMembers(MyParkingFragment instance) {
        MyParkingFragmentMembersInjector.injectPresenter(instance, provideMyParkingPresenter());
        MyParkingFragmentMembersInjector.injectPassesAdapter(instance, new ParkingPassesAdapter());
        return instance;
    }

    private ParkThenPayLocationsFragment injectParkThenPayMembers(ParkThenPayLocationsFragment instance) {
        ParkThenPayLocationsFragmentMembersInjector.injectPresenter(instance, provideParkThenPayLocationsPresenter());
        return instance;
    }

    private ReceiptFragment injectReceiptMembers(ReceiptFragment instance) {
        ReceiptFragmentMembersInjector.injectPresenter(instance, provideReceiptPresenter());
        return instance;
    }

    private ReferAndEarnFragment injectReferMembers(ReferAndEarnFragment instance) {
        ReferAndEarnFragmentMembersInjector.injectPresenter(instance, provideReferAndEarnPresenter());
        return instance;
    }

    /**
     * The events adapter is a fresh instance, like the presenter graph above it.
     */
    private SearchEventsFragment injectSearchEventsMembers(SearchEventsFragment instance) {
        SearchEventsFragmentMembersInjector.injectPresenter(instance, provideSearchEventsPresenter());
        SearchEventsFragmentMembersInjector.injectEventsAdapter(instance, new EventsAdapter());
        return instance;
    }

    /**
     * Location search receives its presenter plus three new adapters: autocomplete results, event
     * suggestions and recent searches.
     */
    private SearchLocationFragment injectSearchLocationMembers(SearchLocationFragment instance) {
        SearchLocationFragmentMembersInjector.injectPresenter(instance, provideSearchLocationPresenter());
        SearchLocationFragmentMembersInjector.injectAutocompleteAdapter(instance, new AutocompleteAdapter());
        SearchLocationFragmentMembersInjector.injectEventSuggestionsAdapter(instance, new EventSuggestionsAdapter());
        SearchLocationFragmentMembersInjector.injectRecentSearchesAdapter(instance, new RecentSearchesAdapter());
        return instance;
    }

    private SearchTimeFragment injectSearchTimeMembers(SearchTimeFragment instance) {
        SearchTimeFragmentMembersInjector.injectPresenter(instance, provideSearchTimePresenter());
        return instance;
    }

    /**
     * Takes thirteen arguments. bookingRepository and parkingPassRepository arrive directly and
     * again inside ActiveBookingsUseCase, whose implementation also reads them.
     */
    private LegacyHomePresenterImpl provideLegacyHomePresenterImpl() {
        return new LegacyHomePresenterImpl(provideNearbyLocationsUseCase(),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchResultsRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()),
                provideAppUpdateChecker(),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()),
                provideActiveBookingsUseCase(),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.permissionManager()),
                provideLegacyHomeConfigLoader(),
                InjectionChecks.checkNotNullFromComponent(appComponent.appRatingManager()),
                provideHomeMessagesLoader());
    }

    /**
     * Both home presenters call this, each getting its own loader over networkMonitor and
     * messageRepository.
     */
    private HomeMessagesLoader provideHomeMessagesLoader() {
        return new HomeMessagesLoader(InjectionChecks.checkNotNullFromComponent(appComponent.networkMonitor()),
                InjectionChecks.checkNotNullFromComponent(appComponent.messageRepository()));
    }

    /**
     * Used by the More presenter and the signed-out account presenter. Each call builds a full
     * LoginUseCase chain underneath.
     */
    private LoginFlowLauncher provideLoginFlowLauncher() {
        return new LoginFlowLauncher(InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                provideLoginUseCase());
    }

    /**
     * Reads eight component values. It is built for LoginUseCase and separately for
     * AccountSignedInPresenterImpl.
     */
    private UserDataSynchronizer provideUserDataSynchronizer() {
        return new UserDataSynchronizer(InjectionChecks.checkNotNullFromComponent(appComponent.vehicleRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.sessionStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.preferences()),
                InjectionChecks.checkNotNullFromComponent(appComponent.locationProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()));
    }

    /**
     * searchStateStore reaches the map presenter twice, directly and through
     * MapSearchParamsProvider, which wraps only that store.
     */
    private MapPresenterImpl provideMapPresenterImpl() {
        return new MapPresenterImpl(provideMapSearchParamsProvider(),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()),
                InjectionChecks.checkNotNullFromComponent(appComponent.searchResultsRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.locationSettingsChecker()),
                InjectionChecks.checkNotNullFromComponent(appComponent.mapPreferences()),
                InjectionChecks.checkNotNullFromComponent(appComponent.filterRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.geocoder()),
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    /**
     * The first argument is a newly built LoginFlowLauncher; the rest are component values.
     */
    private MorePresenterImpl provideMorePresenterImpl() {
        return new MorePresenterImpl(provideLoginFlowLauncher(),
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()));
    }

    /**
     * Combines direct repositories with ActiveTicketsUseCase and ParkingHistoryLoader, both of
     * which read the booking and pass repositories themselves.
     */
    private MyParkingPresenterImpl provideMyParkingPresenterImpl() {
        return new MyParkingPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                provideActiveTicketsUseCase(), provideParkingHistoryLoader(),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()));
    }

    private MapSearchParamsProvider provideMapSearchParamsProvider() {
        return new MapSearchParamsProvider(InjectionChecks.checkNotNullFromComponent(appComponent.searchStateStore()));
    }

    /**
     * Bookings loader first, locations loader second, matching the constructor's parameter order.
     */
    private ParkThenPayLocationsPresenterImpl provideParkThenPayLocationsPresenterImpl() {
        return new ParkThenPayLocationsPresenterImpl(provideParkThenPayBookingsLoader(),
                provideParkThenPayLocationsLoader());
    }

    /**
     * Third and last use case routed through providerModule; the implementation is built first.
     */
    private ActiveTicketsUseCase provideActiveTicketsUseCase() {
        return ProvideActiveTicketsUseCaseFactory.provideActiveTicketsUseCase(providerModule,
                provideActiveTicketsUseCaseImpl());
    }

    private ActiveTicketsUseCaseImpl provideActiveTicketsUseCaseImpl() {
        return new ActiveTicketsUseCaseImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.bookingRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()));
    }

    /**
     * Every provide*Presenter method follows this pattern. It passes singletonModule and a freshly
     * built implementation to the generated factory, and the fragment receives whatever the
     * factory returns.
     */
    private LegacyHomePresenter provideLegacyHomePresenter() {
        return ProvideLegacyHomePresenterFactory.provideLegacyHomePresenter(singletonModule,
                provideLegacyHomePresenterImpl());
    }

    private HelpPresenter provideHelpPresenter() {
        return ProvideHelpPresenterFactory.provideHelpPresenter(singletonModule, provideHelpPresenterImpl());
    }

    private SearchLocationPresenter provideSearchLocationPresenter() {
        return ProvideSearchLocationPresenterFactory.provideSearchLocationPresenter(singletonModule,
                provideSearchLocationPresenterImpl());
    }

    private SearchEventsPresenter provideSearchEventsPresenter() {
        return ProvideSearchEventsPresenterFactory.provideSearchEventsPresenter(singletonModule,
                provideSearchEventsPresenterImpl());
    }

    private SearchTimePresenter provideSearchTimePresenter() {
        return ProvideSearchTimePresenterFactory.provideSearchTimePresenter(singletonModule,
                provideSearchTimePresenterImpl());
    }

    private MapPresenter provideMapPresenter() {
        return ProvideMapPresenterFactory.provideMapPresenter(singletonModule, provideMapPresenterImpl());
    }

    private AccountPresenterImpl provideAccountPresenterImpl() {
        return new AccountPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()));
    }

    private FiltersPresenter provideFiltersPresenter() {
        return ProvideFiltersPresenterFactory.provideFiltersPresenter(singletonModule, provideFiltersPresenterImpl());
    }

    private AccountSignedInPresenterImpl provideAccountSignedInPresenterImpl() {
        return new AccountSignedInPresenterImpl(
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()),
                provideUserDataSynchronizer());
    }

    private ReferAndEarnPresenter provideReferAndEarnPresenter() {
        return ProvideReferAndEarnPresenterFactory.provideReferAndEarnPresenter(singletonModule,
                provideReferAndEarnPresenterImpl());
    }

    private AccountSignedOutPresenterImpl provideAccountSignedOutPresenterImpl() {
        return new AccountSignedOutPresenterImpl(provideLoginFlowLauncher(),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()));
    }

    private HomePresenter provideHomePresenter() {
        return ProvideHomePresenterFactory.provideHomePresenter(singletonModule, provideHomePresenterImpl());
    }

    /**
     * buildInfo is passed as the component returns it; unlike networkMonitor, it does not go
     * through checkNotNullFromComponent.
     */
    private AppUpdateChecker provideAppUpdateChecker() {
        return new AppUpdateChecker(InjectionChecks.checkNotNullFromComponent(appComponent.networkMonitor()),
                appComponent.buildInfo());
    }

    private ParkThenPayLocationsPresenter provideParkThenPayLocationsPresenter() {
        return ProvideParkThenPayLocationsPresenterFactory.provideParkThenPayLocationsPresenter(singletonModule,
                provideParkThenPayLocationsPresenterImpl());
    }

    private PlaceAutocompleteLoader providePlaceAutocompleteLoader() {
        return new PlaceAutocompleteLoader(InjectionChecks.checkNotNullFromComponent(appComponent.placesRepository()));
    }

    private MyParkingPresenter provideMyParkingPresenter() {
        return ProvideMyParkingPresenterFactory.provideMyParkingPresenter(singletonModule,
                provideMyParkingPresenterImpl());
    }

    /**
     * The only public way to obtain an instance, since the constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * ReceiptPresenterImpl takes no dependencies, so it is constructed inline instead of through a
     * provide*Impl method.
     */
    private ReceiptPresenter provideReceiptPresenter() {
        return ProvideReceiptPresenterFactory.provideReceiptPresenter(singletonModule, new ReceiptPresenterImpl());
    }

    /**
     * The filters dialog reads filterRepository, also given to the map presenter, plus resources
     * and analytics.
     */
    private FiltersPresenterImpl provideFiltersPresenterImpl() {
        return new FiltersPresenterImpl(InjectionChecks.checkNotNullFromComponent(appComponent.filterRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    private AccountPresenter provideAccountPresenter() {
        return ProvideAccountPresenterFactory.provideAccountPresenter(singletonModule, provideAccountPresenterImpl());
    }

    /**
     * Second loader inside HomeBookingsUseCase; it needs both the user and the pass repository.
     */
    private ParkingPassesLoader provideParkingPassesLoader() {
        return new ParkingPassesLoader(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.parkingPassRepository()));
    }

    private AccountSignedInPresenter provideAccountSignedInPresenter() {
        return ProvideAccountSignedInPresenterFactory.provideAccountSignedInPresenter(singletonModule,
                provideAccountSignedInPresenterImpl());
    }

    /**
     * Used only by HomePresenterImpl; it needs the user's repository, a location source and
     * resources.
     */
    private NearbyParkingLoader provideNearbyParkingLoader() {
        return new NearbyParkingLoader(InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()),
                InjectionChecks.checkNotNullFromComponent(appComponent.locationProvider()),
                InjectionChecks.checkNotNullFromComponent(appComponent.resourceProvider()));
    }

    private AccountSignedOutPresenter provideAccountSignedOutPresenter() {
        return ProvideAccountSignedOutPresenterFactory.provideAccountSignedOutPresenter(singletonModule,
                provideAccountSignedOutPresenterImpl());
    }

    /**
     * Legacy home only; reads remote config and feature flags along with userRepository.
     */
    private LegacyHomeConfigLoader provideLegacyHomeConfigLoader() {
        return new LegacyHomeConfigLoader(InjectionChecks.checkNotNullFromComponent(appComponent.remoteConfig()),
                InjectionChecks.checkNotNullFromComponent(appComponent.featureFlags()),
                InjectionChecks.checkNotNullFromComponent(appComponent.userRepository()));
    }

    private MorePresenter provideMorePresenter() {
        return ProvideMorePresenterFactory.provideMorePresenter(singletonModule, provideMorePresenterImpl());
    }

    /**
     * Entry points declared by FragmentInjector2. Each forwards to its private helper and discards
     * the returned fragment, so all injection happens as side effects on the argument.
     */
    @Override
    public void injectMyParking(MyParkingFragment myParkingFragment) {
        injectMyParkingMembers(myParkingFragment);
    }

    @Override
    public void injectHome(HomeFragment homeFragment) {
        injectHomeMembers(homeFragment);
    }

    @Override
    public void injectMore(MoreFragment moreFragment) {
        injectMoreMembers(moreFragment);
    }

    @Override
    public void injectReferAndEarn(ReferAndEarnFragment referAndEarnFragment) {
        injectReferMembers(referAndEarnFragment);
    }

    @Override
    public void injectSearchEvents(SearchEventsFragment searchEventsFragment) {
        injectSearchEventsMembers(searchEventsFragment);
    }

    @Override
    public void injectMap(MapFragment mapFragment) {
        injectMapMembers(mapFragment);
    }

    @Override
    public void injectLegacyHome(LegacyHomeFragment legacyHomeFragment) {
        injectLegacyHomeMembers(legacyHomeFragment);
    }

    @Override
    public void injectReceipt(ReceiptFragment receiptFragment) {
        injectReceiptMembers(receiptFragment);
    }

    @Override
    public void injectFilters(FiltersDialogFragment filtersDialogFragment) {
        injectFiltersDialogMembers(filtersDialogFragment);
    }

    @Override
    public void injectSearchLocation(SearchLocationFragment searchLocationFragment) {
        injectSearchLocationMembers(searchLocationFragment);
    }

    @Override
    public void injectAccountSignedIn(AccountSignedInFragment accountSignedInFragment) {
        injectAccountSignedInMembers(accountSignedInFragment);
    }

    @Override
    public void injectAccountSignedOut(AccountSignedOutFragment accountSignedOutFragment) {
        injectAccountSignedOutMembers(accountSignedOutFragment);
    }

    @Override
    public void injectHelp(HelpFragment helpFragment) {
        injectHelpMembers(helpFragment);
    }

    @Override
    public void injectSearchTime(SearchTimeFragment searchTimeFragment) {
        injectSearchTimeMembers(searchTimeFragment);
    }

    @Override
    public void injectAccount(AccountFragment accountFragment) {
        injectAccountMembers(accountFragment);
    }

    @Override
    public void injectParkThenPayLocations(ParkThenPayLocationsFragment parkThenPayLocationsFragment) {
        injectParkThenPayMembers(parkThenPayLocationsFragment);
    }

    /**
     * Called only from Builder.build, after the builder has filled in default modules and checked
     * the component.
     */
    private FragmentInjector(PresenterProvider presenterProvider, UseCaseModule useCaseModule, AppComponent appComponent) {
        this.singletonModule = presenterProvider;
        this.providerModule = useCaseModule;
        this.appComponent = appComponent;
    }

    /**
     * Collects the component before construction; build() returns the FragmentInjector2 interface
     * rather than the concrete class.
     */
    public static final class Builder {
        private PresenterProvider singletonModule;

        private UseCaseModule providerModule;

        private AppComponent appComponent;

        public FragmentInjector2 build() {
            // Missing modules are replaced with new default instances rather than rejected.
            if (singletonModule == null) {
                this.singletonModule = new PresenterProvider();
            }
            if (providerModule == null) {
                this.providerModule = new UseCaseModule();
            }
            // appComponent has no default, so it is the one requirement checked here before
            // construction.
            InjectionChecks.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FragmentInjector(singletonModule, providerModule, appComponent);
        }

        public Builder component(AppComponent component) {
            // A null argument is checked here, when component() is called, rather than at build()
            // time.
            this.appComponent = InjectionChecks.checkNotNull(component);
            return this;
        }

        /**
         * Private so that instances come only from FragmentInjector.builder().
         */
        private Builder() {
        }
    }
}
