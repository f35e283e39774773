package unnamed;

import android.app.Application;

import com.eldezo.driverApp.home.more.help.HelpFragment;
import com.eldezo.driverApp.home.more.refer.ReferAndEarnFragment;
import com.eldezo.driverApp.home.parking.MyParkingFragment;
import com.eldezo.driverApp.home.parking.receipt.ReceiptFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the tab fragments' component (the FragmentInjector2 interface): the home,
 * parking, account and more tabs and the screens they open take their presenters from it, on top of
 * AppComponent. Each fragment's inject method comes in with the fragment, and the class implements
 * FragmentInjector2 once all of its fragments are in the build. FragmentInjector.java is the same
 * component as generated for an older set of presenters; its callers (FragmentInjector.builder(),
 * DaggerFragmentInjector.builder()) are pointed here.
 */
public final class DaggerFragmentComponent {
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
        myParkingFragment.presenter = new ParkingPassListPresenter(authenticationManager, appComponent.userRepository(),
                bookingsRepository, ticketsRepository,
                new ParkingListInteractor(authenticationManager, ticketsRepository, bookingsRepository),
                new RefreshBookingsUseCase(bookingsRepository, ticketsRepository), appComponent.staticFeatureFlags());
        myParkingFragment.adapter = new ParkingListAdapter();
    }

    public static Builder builder() {
        return new Builder();
    }

    public void injectHelp(HelpFragment fragment) {
        fragment.presenter = new SupportPresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()));
    }

    public void injectReferAndEarn(ReferAndEarnFragment fragment) {
        fragment.presenter = new ReferralSharePresenter(Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                new SaasquatchLinksProvider(appComponent.getContext(), new LogcatErrorLogger()),
                new ForterAnalytics((Application) appComponent.getContext()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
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
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerFragmentComponent(this.appComponent);
        }
    }
}
