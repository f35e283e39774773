/*
 * Builds presenters and adapters for the home, map, search, parking, account, more, help,
 * referral, receipt and deep-link screens and writes them into each fragment's fields. Only the
 * AppComponent from its Builder is kept. Every method pulls repositories, the authentication
 * manager, feature flags and the context from that graph. It wraps them in use cases, mappers,
 * loggers and services created on the spot, so no two injections share those wrappers. Helpers
 * such as itemService(), instantAppChecker() and directionsRepository() feed several presenter
 * factories, and the static directionsRepository is also called by the checkout component.
 */
package unnamed;

import android.app.Application;

import com.eldezo.driverApp.deeplink.DeepLinkLoadingFragment;
import com.eldezo.driverApp.home.account.AccountFragment;
import com.eldezo.driverApp.home.account.signedin.AccountSignedInFragment;
import com.eldezo.driverApp.home.account.signedout.AccountSignedOutFragment;
import com.eldezo.driverApp.home.more.MoreFragment;
import com.eldezo.driverApp.home.more.help.HelpFragment;
import com.eldezo.driverApp.home.more.refer.ReferAndEarnFragment;
import com.eldezo.driverApp.home.parking.MyParkingFragment;
import com.eldezo.driverApp.home.parking.receipt.ReceiptFragment;

import com.ixlarix.android.sdk.Arrive;

import dagger.internal.Preconditions;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.eldezo.driverApp.home.home.HomeFragment;
import com.eldezo.driverApp.home.home.parkthenpaylocations.ParkThenPayLocationsFragment;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment;

import android.content.Context;
import android.location.Geocoder;
import com.eldezo.driverApp.home.home.filters.FiltersDialogFragment;
import com.eldezo.driverApp.home.home.map.MapFragment;
import com.lorvivik.R;
import com.ixlarix.android.sdk.internal.ApiSupportKt;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment;
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment;

import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment;


/**
 * Generated form of the tab fragments' component (the FragmentInjector2 interface): the home,
 * parking, account and more tabs and the screens they open take their presenters from it, on top of
 * AppComponent. FragmentInjector.java is the same
 * component as generated for an older set of presenters; its callers (FragmentInjector.builder(),
 * DaggerFragmentInjector.builder()) are pointed here.
 */
public final class DaggerFragmentComponent implements FragmentInjector2 {
    /**
     * The sole source of repositories, context and flags for every method. It is set once by the
     * Builder and cannot be null after build() succeeds.
     */
    private final AppComponent appComponent;

    private DaggerFragmentComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public void injectReceipt(ReceiptFragment receiptFragment) {
        receiptFragment.presenter = new ReceiptPresenterImpl();
    }

    // Parking part: the PARKING tab's presenter and list on the graph's repositories.
    public void injectMyParking(MyParkingFragment myParkingFragment) {
        AuthenticationManager authenticationManager = appComponent.authenticationManager();
        BookingsRepository bookingsRepository = appComponent.bookingsRepository();
        TicketsRepository ticketsRepository = appComponent.ticketsRepository();
        // The same authentication manager and tickets and bookings repositories reach the
        // presenter, the list interactor and the refresh use case, so all three work on one set of
        // instances.
        myParkingFragment.presenter = new ParkingPassListPresenter(authenticationManager, appComponent.userRepository(),
                bookingsRepository, ticketsRepository,
                new UseCaseModule().provideParkingListItemsUseCase(new ParkingListInteractor(authenticationManager, ticketsRepository, bookingsRepository)),
                new RefreshBookingsUseCase(bookingsRepository, ticketsRepository), appComponent.staticFeatureFlags());
        myParkingFragment.adapter = new ParkingListAdapter();
    }

    public static Builder builder() {
        return new Builder();
    }

    // Launcher part: the deep-link loading screen's presenter and what it routes through.
    private InstantAppChecker instantAppChecker() {
        return new InstantAppChecker(appComponent.getContext());
    }

    private ItemService itemService() {
        // Wraps the SDK's locations service with a logcat logger and the graph's location mapper.
        // A new service is built for each presenter that needs one; a null mapper throws
        // NullPointerException.
        return new LocationsServiceImpl(Arrive.INSTANCE.getLocationsService(), new LogcatErrorLogger(),
                Preconditions.checkNotNullFromComponent(appComponent.locationModelMapper()));
    }

    private DeepLinkLoadingPresenter deepLinkLoadingPresenter() {
        // One venue repository goes to both the presenter and the event deep-link use case, so
        // both query through the same instance and mapper chain.
        RemoteDataSource venueRepository = new VenueRepositoryImpl(Arrive.INSTANCE.getVenueAndEventService(), new VenueMapper(new PointConverter()),
                new EventMapper(), new VenueUiMapper(new VenueMapper(new PointConverter()), new EventMapper()), new LogcatErrorLogger());
        // Fetched once so the token-login use case and the after-login use case nested inside it
        // receive the same user repository and logout use case.
        UserRepository userRepository = Preconditions.checkNotNullFromComponent(appComponent.userRepository());
        LogoutUseCase logoutUseCase = Preconditions.checkNotNullFromComponent(appComponent.logoutUseCase());
        return new DeepLinkLoadingPresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                instantAppChecker(),
                new TicketDetailsUseCase(Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository())),
                new LoadBookingUseCase(Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository()),
                        Preconditions.checkNotNullFromComponent(appComponent.authenticationManager())),
                venueRepository,
                new EventDeepLinkUseCase(venueRepository),
                Preconditions.checkNotNullFromComponent(appComponent.quoteRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider()),
                new GetTapToPayNavigationUseCase(Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository()), itemService(),
                        Preconditions.checkNotNullFromComponent(appComponent.quoteRepository())),
                new LoginWithTokenUseCase(userRepository, new GetUserAfterLoginUseCase(userRepository, logoutUseCase,
                        Preconditions.checkNotNullFromComponent(appComponent.campaignRepository()),
                        Preconditions.checkNotNullFromComponent(appComponent.userDataUseCase())), logoutUseCase),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()),
                new AppPreferences(appComponent.getContext(), instantAppChecker()));
    }

    public ViewEventListener viewEventListener() {
        // Each call builds a complete new deep-link presenter with all its use cases and passes it
        // through the presenter module, which returns it as a ViewEventListener.
        return new PresenterModule().provideDeepLinkLoadingPresenter(deepLinkLoadingPresenter());
    }

    public void inject(DeepLinkLoadingFragment deepLinkLoadingFragment) {
        // The instant-app flag and the presenter's own checkers are separate instances, all built
        // from the same context.
        deepLinkLoadingFragment.isInstantApp = instantAppChecker();
        deepLinkLoadingFragment.presenter = viewEventListener();
    }

    // The ACCOUNT and MORE tabs' presenters.
    public void injectAccount(AccountFragment accountFragment) {
        accountFragment.presenter = accountPresenter();
    }

    public void injectAccountSignedIn(AccountSignedInFragment accountSignedInFragment) {
        accountSignedInFragment.presenter = profileMenuContract();
    }

    public void injectAccountSignedOut(AccountSignedOutFragment accountSignedOutFragment) {
        accountSignedOutFragment.presenter = googleSignInContract();
    }

    public void injectMore(MoreFragment moreFragment) {
        moreFragment.presenter = morePresenter();
    }

    private GetUserAfterLoginUseCase getUserAfterLoginUseCase() {
        // Combines the user repository, logout use case, campaign repository and user data use
        // case into the post-login step. Any of them being null from the graph throws
        // NullPointerException.
        return new GetUserAfterLoginUseCase(Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.logoutUseCase()),
                Preconditions.checkNotNullFromComponent(appComponent.campaignRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.userDataUseCase()));
    }

    private GoogleLoginUseCase googleLoginUseCase() {
        // Used by the signed-out account screen and the more tab; each call nests a new post-login
        // use case inside a new login use case.
        return new GoogleLoginUseCase(Preconditions.checkNotNullFromComponent(appComponent.userRepository()), getUserAfterLoginUseCase());
    }

    private AccountPresenter accountPresenter() {
        return new AccountPresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()));
    }

    private ProfileMenuContract profileMenuContract() {
        return new ProfileMenuPresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()),
                Preconditions.checkNotNullFromComponent(appComponent.logoutUseCase()));
    }

    private GoogleSignInContract googleSignInContract() {
        return new GoogleSignInPresenter(googleLoginUseCase(), Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()));
    }

    private MorePresenter morePresenter() {
        // The more tab's presenter is a HomeScreenPresenter typed as MorePresenter. It gets Google
        // login plus the tickets and bookings repositories alongside authentication and feature
        // flags.
        return new HomeScreenPresenter(googleLoginUseCase(), Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()));
    }

    public void injectHelp(HelpFragment fragment) {
        fragment.presenter = new SupportPresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()));
    }

    public void injectReferAndEarn(ReferAndEarnFragment fragment) {
        // The graph's context is cast to Application for the analytics object, so a context of
        // another type would throw ClassCastException here.
        fragment.presenter = new ReferralSharePresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                new SaasquatchLinksProvider(appComponent.getContext(), new LogcatErrorLogger()),
                new ForterAnalytics((Application) appComponent.getContext()));
    }

    private HomePresenter homePresenter() {
        // The context serves the preferences, flash customer store and Bluetooth and
        // location-service wrappers, and is cast to Application for analytics.
        // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, and
        // that null is passed on unchanged.
        Context context = appComponent.getContext();
        AuthenticationManager authenticationManager = Preconditions.checkNotNullFromComponent(appComponent.authenticationManager());
        StaticFeatureFlags staticFeatureFlags = Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags());
        BookingsRepository bookingsRepository = Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository());
        // The authentication manager is shared by the presenter, the screen-state use case and the
        // active-bookings observable. The tickets repository feeds only the open-tickets
        // observable.
        return new HomePresenter(staticFeatureFlags, instantAppChecker(), authenticationManager,
                new AppPreferences(context, instantAppChecker()),
                new ForterAnalytics((Application) context),
                new ArriveBluetoothAdapter(context, BluetoothAdapter.getDefaultAdapter()),
                new HomeScreenStateUseCase(authenticationManager, Preconditions.checkNotNullFromComponent(appComponent.beaconStore()),
                        staticFeatureFlags),
                new QuickAccessPassStateProvider(
                        new OpenTicketsObservable(Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository())),
                        new ActiveBookingsObservable(authenticationManager, bookingsRepository)),
                new FlashCustomerStore(context),
                new LocationServiceStateUseCase(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)));
    }

    public void injectHome(HomeFragment fragment) {
        fragment.presenter = homePresenter();
        fragment.parkAgainAdapter = new ParkAgainAdapter();
    }

    public void injectParkThenPayLocations(ParkThenPayLocationsFragment fragment) {
        // Both use cases are built per call. The locations one combines authentication, the user
        // repository, user location, a new item service and the analytics tracker.
        fragment.presenter = new ParkThenPayPresenter(
                new GetTicketStatusUseCase(Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository())),
                new ParkThenPayLocationsUseCase(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                        Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                        Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider()),
                        itemService(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker())));
    }

    public void injectLegacyHome(LegacyHomeFragment legacyHomeFragment) {
        legacyHomeFragment.presenter = legacyHomePresenter();
        legacyHomeFragment.recommendedLocationsAdapter = new BookHereAdapter();
        legacyHomeFragment.curatedOptionsAdapter = new QuoteListAdapter();
    }

    private LegacyHomePresenter legacyHomePresenter() {
        Context context = appComponent.getContext();
        AuthenticationManager authenticationManager = Preconditions.checkNotNullFromComponent(appComponent.authenticationManager());
        // Fetched once so the presenter and the quick-access pass provider share the same tickets
        // and bookings repositories.
        TicketsRepository ticketsRepository = Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository());
        BookingsRepository bookingsRepository = Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository());
        // Null when the system has no Bluetooth service; the adapter argument below is then null
        // instead of causing a NullPointerException.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // One module instance supplies both the recommended-locations fetcher and the quick-access
        // item source.
        UseCaseModule useCaseModule = new UseCaseModule();
        return new LegacyHomePresenter(
                useCaseModule.provideItemsFetcher(new RecommendedLocationsFetcher(authenticationManager,
                        Preconditions.checkNotNullFromComponent(appComponent.beaconStore()))),
                Preconditions.checkNotNullFromComponent(appComponent.quoteRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider()),
                new ForterAnalytics((Application) context),
                new ArriveBluetoothAdapter(context, bluetoothManager == null ? null : bluetoothManager.getAdapter()),
                ticketsRepository,
                bookingsRepository,
                useCaseModule.provideItemsSource(new DefaultQuickAccessPassProvider(authenticationManager, ticketsRepository, bookingsRepository)),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()),
                new AppPreferences(context, instantAppChecker()),
                new GetNearbyFrictionFreeLocationsUseCase(itemService(),
                        Preconditions.checkNotNullFromComponent(appComponent.userRepository()), authenticationManager),
                new FlashCustomerStore(context),
                new LocationServiceStateUseCase(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)));
    }

    /**
     * Static so the checkout component can build directions clients from its own AppComponent.
     * Each call creates a new Retrofit instance with Moshi conversion and RxJava 2 call adapters.
     */
    static LocationChangeSource directionsRepository(AppComponent appComponent) {
        Context context = appComponent.getContext();
        // The base URL setting that points the app's server elsewhere points the directions service there too.
        String baseUrl = System.getProperty(ApiSupportKt.BASE_URL_PROPERTY, "");
        DirectionsApi directionsApi = new Retrofit.Builder()
                .baseUrl(baseUrl.isEmpty() ? context.getString(R.string.base_directions_url) : baseUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DirectionsApi.class);
        // The access token is read from string resources on each call and handed to the repository
        // together with the API.
        return new DirectionsRepository(directionsApi, context.getString(R.string.directions_access_token));
    }

    private MapPresenter mapPresenter() {
        Context context = appComponent.getContext();
        UserLocationProvider userLocationProvider = Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider());
        // The location-check use case and the presenter share one user location provider. The
        // directions client is a new one from directionsRepository, and the client id comes from
        // string resources.
        return new MapPresenter(new OslStartUserLocationCheckUseCase(userLocationProvider), userLocationProvider,
                Preconditions.checkNotNullFromComponent(appComponent.quoteRepository()),
                new GeocodeRepositoryImpl(new Geocoder(context), new LogcatErrorLogger()),
                directionsRepository(appComponent),
                Preconditions.checkNotNullFromComponent(appComponent.parkingFilterState()),
                context.getString(R.string.client_id),
                Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()),
                new ForterAnalytics((Application) context));
    }

    public void injectMap(MapFragment fragment) {
        fragment.presenter = mapPresenter();
        fragment.crashReporter = new LogcatErrorLogger();
        // Throws NullPointerException if the graph has no feature flags provider; the presenter
        // and logger are already assigned by then.
        fragment.featureFlagsProvider = Preconditions.checkNotNullFromComponent(appComponent.getFeatureFlagsProvider());
    }

    public void injectFilters(FiltersDialogFragment fragment) {
        // Takes the same parkingFilterState provision that the map presenter uses, along with
        // feature flags and an analytics object on the Application-cast context.
        fragment.presenter = new FacilitiesPresenter(Preconditions.checkNotNullFromComponent(appComponent.parkingFilterState()),
                Preconditions.checkNotNullFromComponent(appComponent.staticFeatureFlags()),
                new ForterAnalytics((Application) appComponent.getContext()));
    }

    public void injectSearchTime(SearchTimeFragment searchTimeFragment) {
        searchTimeFragment.presenter = new SearchTimePresenter(Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider()));
    }

    public void injectSearchEvents(SearchEventsFragment searchEventsFragment) {
        // The search screen's venue repository comes from its own factory, not the deep-link one.
        searchEventsFragment.presenter = new SearchEventsPresenter(searchVenueRepository());
        searchEventsFragment.eventsAdapter = new EventListAdapter();
    }

    private RemoteDataSource searchVenueRepository() {
        // Same construction as the deep-link venue repository but a separate instance, with two
        // distinct VenueMapper objects: one direct and one inside the UI mapper.
        return new VenueRepositoryImpl(Arrive.INSTANCE.getVenueAndEventService(), new VenueMapper(new PointConverter()),
                new EventMapper(), new VenueUiMapper(new VenueMapper(new PointConverter()), new EventMapper()), new LogcatErrorLogger());
    }

    public void injectSearchLocation(SearchLocationFragment searchLocationFragment) {
        // One autocomplete repository goes to both the presenter and its search use case; null
        // from the graph throws NullPointerException.
        ParkingRepository autoCompleteRepository = Preconditions.checkNotNullFromComponent(appComponent.autoCompleteRepository());
        searchLocationFragment.presenter = new SearchLocationPresenter(autoCompleteRepository, new AutoCompleteSearchUseCase(autoCompleteRepository),
                Preconditions.checkNotNullFromComponent(appComponent.userLocationProvider()),
                new ForterAnalytics((Application) appComponent.getContext()));
        searchLocationFragment.autoCompleteAdapter = new PlaceListAdapter();
        searchLocationFragment.eventsAdapter = new EventAdapter();
        searchLocationFragment.recentSearchAdapter = new ItemListAdapter();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here with NullPointerException, so build() only catches a setter
            // never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The same dependency, under the name that some fragments use.
         */
        public Builder mainAppComponent(AppComponent appComponent) {
            return appComponent(appComponent);
        }

        public DaggerFragmentComponent build() {
            // Throws IllegalStateException if neither appComponent nor mainAppComponent was called
            // before build().
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerFragmentComponent(this.appComponent);
        }
    }
}
