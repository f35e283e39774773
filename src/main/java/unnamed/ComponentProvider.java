/*
 * Holds one shared provider whose two kinds of builder wire presenters into screens by hand. A
 * caller gets a builder, through createBuilder for the scan code viewer or the static builder for
 * the other screens. It supplies every required input through the setters, calls build, and passes
 * its fragment to the matching inject overload. build fails unless each required input was given.
 * The built component keeps only the AppComponent, from which each inject call draws repositories
 * to build new presenters and use cases, and it stores them in the fragment's fields.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.eldezo.driverApp.frictionfree.ble.activesession.BleActiveSessionFragment;
import com.eldezo.driverApp.frictionfree.ble.startsession.BleStartSessionFragment;
import com.eldezo.driverApp.frictionfree.estimate.EstimateTotalFragment;
import com.eldezo.driverApp.frictionfree.failed.FailedPaymentFragment;
import com.eldezo.driverApp.frictionfree.loader.LoadingFragment;
import com.eldezo.driverApp.frictionfree.osl.activesession.OslActiveSessionFragment;
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidateFragment;
import com.eldezo.driverApp.frictionfree.promo.validation.ValidationScannerFragment;
import com.eldezo.driverApp.frictionfree.spg.scanner.SpgScannerFragment;
import com.eldezo.driverApp.frictionfree.spg.dashboard.DashboardFragment;
import com.eldezo.driverApp.frictionfree.spg.dashboard.DashboardPresenter;
import com.eldezo.driverApp.frictionfree.flashmonthly.FlashMonthlyGateAccessFragment;
import com.eldezo.driverApp.frictionfree.osl.customend.CustomEndTimeFragment;
import com.eldezo.driverApp.frictionfree.sod.SodStartSessionFragment;
import com.eldezo.driverApp.scancodeviewer.ScanCodeViewerFragment;

import com.ixlarix.android.sdk.Arrive;
import dagger.internal.Preconditions;

/**
 * Generated form of the screens' component factory: createBuilder(fragment) starts the component
 * that injects that fragment, built from its activity and the app's AppComponent.
 */
public final class ComponentProvider {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * and get hands it out.
     */
    private static final ComponentProvider INSTANCE = new ComponentProvider();

    private ComponentProvider() {
    }

    public static ComponentProvider get() {
        return INSTANCE;
    }

    /**
     * Hands out a new, empty builder on every call, so no two callers share the activity or
     * AppComponent they set.
     */
    public ScanCodeViewerComponentBuilder createBuilder(ScanCodeViewerFragment fragment) {
        return new ScanCodeViewerComponentBuilder();
    }

    public static final class ScanCodeViewerComponentBuilder {
        private Activity activity;
        private AppComponent appComponent;

        private ScanCodeViewerComponentBuilder() {
        }

        public ScanCodeViewerComponentBuilder activity(Activity activity) {
            // The setters reject null at once with NullPointerException, so a null argument fails
            // at the call rather than later at build.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public ScanCodeViewerComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ScanCodeViewerComponent build() {
            // Dagger's builder check throws IllegalStateException naming the class when its setter
            // was never called. Activity is checked first, so with both missing the message names
            // Activity.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new ScanCodeViewerComponent(appComponent);
        }
    }

    public static final class ScanCodeViewerComponent {
        private final AppComponent appComponent;

        private ScanCodeViewerComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Each call builds a new presenter and poller over the AppComponent's tickets repository
         * and overwrites the fragment's presenter field, so injecting twice replaces the first
         * presenter.
         */
        public void inject(ScanCodeViewerFragment fragment) {
            fragment.presenter = new ScanCodeViewerPresenter(new SodStartTicketPoller(appComponent.ticketsRepository()));
        }
    }

    // On-demand part: the promo code, validation and garage ticket scanner screens' component, built from the fragment,
    // its activity and the app's AppComponent (named parent or appComponent by its callers).
    public static PromoCodeOrValidationComponentBuilder builder() {
        // Static, unlike createBuilder, so callers need not go through get(); each call starts a
        // builder with nothing set.
        return new PromoCodeOrValidationComponentBuilder();
    }

    public static final class PromoCodeOrValidationComponentBuilder {
        private Fragment fragment;
        private Activity activity;
        private AppComponent appComponent;

        private PromoCodeOrValidationComponentBuilder() {
        }

        public PromoCodeOrValidationComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        // On-demand part: the estimate screen names its fragment view.
        public PromoCodeOrValidationComponentBuilder view(Fragment fragment) {
            // Delegates to fragment(), so view() and fragment() set the same field and whichever
            // runs last wins; null still throws.
            return fragment(fragment);
        }

        public PromoCodeOrValidationComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public PromoCodeOrValidationComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * parent and mainAppComponent both funnel into appComponent, so whichever of the three
         * setters runs last decides the AppComponent the component receives.
         */
        public PromoCodeOrValidationComponentBuilder parent(AppComponent appComponent) {
            return appComponent(appComponent);
        }

        // Bluetooth part: the monthly gate access screen names the AppComponent mainAppComponent.
        public PromoCodeOrValidationComponentBuilder mainAppComponent(AppComponent appComponent) {
            return appComponent(appComponent);
        }

        public PromoCodeOrValidationComponent build() {
            // Checked in the order fragment, activity, AppComponent, and the first one missing is
            // the one named. A builder given only activity and appComponent fails on Fragment.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new PromoCodeOrValidationComponent(this.appComponent);
        }
    }

    public static final class PromoCodeOrValidationComponent {
        private final AppComponent appComponent;

        private PromoCodeOrValidationComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Builds a new use case on each call, over whatever the AppComponent's tickets repository
         * accessor returns at that moment; the promo and validation presenters each get their own
         * instance.
         */
        private UpdateTicketPromoCodeUseCase updateTicketPromoCodeUseCase() {
            return new UpdateTicketPromoCodeUseCase(appComponent.ticketsRepository());
        }

        public void inject(PromoCodeOrValidateFragment fragment) {
            fragment.presenter = new PromoCodeOrValidatePresenter(appComponent.ticketsRepository(), updateTicketPromoCodeUseCase());
        }

        public void inject(ValidationScannerFragment fragment) {
            fragment.presenter = new ValidationPresenter(appComponent.ticketsRepository(), updateTicketPromoCodeUseCase());
        }

        public void inject(SpgScannerFragment fragment) {
            fragment.presenter = new SpgScannerPresenter(appComponent.ticketsRepository());
        }

        public void inject(EstimateTotalFragment fragment) {
            fragment.presenter = new EstimateTotalPresenter(new EstimatePriceUseCase(appComponent.quoteRepository()));
        }

        // On-street and lot part: the custom end time screen
        public void inject(CustomEndTimeFragment fragment) {
            fragment.presenter = new CustomEndTimePresenter(appComponent.quoteRepository());
        }

        // Bluetooth part
        public void inject(FlashMonthlyGateAccessFragment fragment) {
            // This presenter takes no dependencies, so this overload needs nothing from the
            // AppComponent.
            fragment.presenter = new FlashMonthlyGateAccessPresenter();
        }

        // On-demand part: the active on-street or lot session and the failed payment screens.
        public void inject(OslActiveSessionFragment fragment) {
            // The repository is fetched once and the same reference goes to the presenter, the
            // extend use case, the bookings refresh and the ending scheduler, so all four work on
            // one object.
            TicketsRepository ticketsRepository = appComponent.ticketsRepository();
            fragment.presenter = new SessionPresenter(ticketsRepository, new ExtendTicketUseCase(ticketsRepository,
                    new RefreshBookingsUseCase(appComponent.bookingsRepository(), ticketsRepository),
                    new TicketEndingScheduler(appComponent.getContext(), ticketsRepository)));
            // Besides the presenter, this screen takes a second injected field, the cheaper quote
            // use case built over the quote repository.
            fragment.cheaperTicketQuoteUseCase = new CheaperQuoteUseCase(appComponent.quoteRepository());
        }

        public void inject(FailedPaymentFragment fragment) {
            fragment.presenter = new FailedPaymentPresenter(appComponent.ticketsRepository(), appComponent.paymentMethodsRepository());
        }

        // Start-on-demand part: the location's code comes from the on-demand SDK's tokens.
        public void inject(SodStartSessionFragment fragment) {
            // The status manager is read from the on-demand SDK's singleton at injection time, not
            // when the presenter later uses it.
            fragment.presenter = new SodStartSessionPresenter(appComponent.authenticationManager(), appComponent.userRepository(),
                    ArriveOnDemand.Companion.requireInstance().getStatusManager(), new SodStartTicketPoller(appComponent.ticketsRepository()));
        }

        // Bluetooth part: the session screens
        public void inject(BleStartSessionFragment fragment) {
            fragment.presenter = new BleStartSessionPresenter(appComponent.authenticationManager(), appComponent.userRepository(),
                    appComponent.paymentMethodsRepository(), appComponent.ticketsRepository());
            // A mapper with no dependencies is created for this screen alongside its presenter.
            fragment.onDemandIntegrationsModelMapper = new OnDemandIntegrationsMapper();
        }

        public void inject(BleActiveSessionFragment fragment) {
            fragment.presenter = new BleActiveSessionPresenter(appComponent.paymentMethodsRepository(), appComponent.ticketsRepository(),
                    new EstimatePriceUseCase(appComponent.quoteRepository()), appComponent.locationModelMapper());
        }

        // Scan-pay-go part
        public void inject(DashboardFragment fragment) {
            fragment.presenter = new DashboardPresenter(appComponent.ticketsRepository(), appComponent.paymentMethodsRepository(), appComponent.authenticationManager());
        }

        // On-demand part: the screen that loads a ticket or a location by id and opens its session screen.
        public void inject(LoadingFragment fragment) {
            // The locations service comes from a library singleton rather than from the
            // AppComponent, so it is the one dependency here that the builder does not supply.
            fragment.presenter = new LoadingPresenter(appComponent.ticketsRepository(), Arrive.INSTANCE.getLocationsService(), appComponent.locationModelMapper());
        }
    }
}
