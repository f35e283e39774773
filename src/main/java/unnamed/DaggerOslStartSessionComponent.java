/*
 * Builds the on-street session start screen's presenter and its two list adapters from the
 * AppComponent's tickets, user, payment, vehicle, authentication and bookings sources. A caller
 * sets the view, the activity and the AppComponent on the builder. build then checks that all
 * three are present, but only the AppComponent is kept by the component. inject fills three fields
 * of the fragment, and the purchase and extend use cases each receive a TicketEndingScheduler
 * built from the AppComponent's context and tickets repository.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment;
import com.eldezo.driverApp.frictionfree.osl.startsession.RatesAdapter;

import dagger.internal.Preconditions;

/**
 * Generated form of the on-street and lot session start screen's component, built against its
 * view, activity and the application's graph. Unscoped: each inject makes a new presenter and
 * adapters.
 */
public final class DaggerOslStartSessionComponent {
    /**
     * The only dependency the component keeps; every inject call reads its repositories from it.
     */
    private final AppComponent appComponent;

    private DaggerOslStartSessionComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Called twice per inject, once for the purchase use case and once for the extend use case, so
     * the two get separate scheduler instances.
     */
    private TicketEndingScheduler ticketEndingScheduler() {
        return new TicketEndingScheduler(Preconditions.checkNotNullFromComponent(appComponent.getContext()),
                Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository()));
    }

    public void inject(OslStartSessionFragment fragment) {
        // Read once into a local so the presenter and the purchase, extend and refresh use cases
        // all receive the same repository reference from this call.
        TicketsRepository ticketsRepository = Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository());
        fragment.presenter = new OslStartSessionPresenter(
                ticketsRepository,
                Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.paymentMethodsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.vehicleApi()),
                Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                new PurchaseOslTicketUseCase(ticketsRepository, ticketEndingScheduler()),
                new ExtendTicketUseCase(ticketsRepository,
                        new RefreshBookingsUseCase(Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository()), ticketsRepository),
                        ticketEndingScheduler()));
        // The adapters take no dependencies; each inject replaces any adapters the fragment
        // already held.
        fragment.ratesAdapter = new RatesAdapter();
        fragment.optionalAddOnsAdapter = new OptionalAddOnsAdapter();
    }

    public static final class Builder {
        private OslStartSessionView view;
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder view(OslStartSessionView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder mainAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerOslStartSessionComponent build() {
            // Checked in the order view, activity, AppComponent, so the first unset one is the one
            // reported in the IllegalStateException.
            Preconditions.checkBuilderRequirement(view, OslStartSessionView.class);
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOslStartSessionComponent(appComponent);
        }
    }
}
