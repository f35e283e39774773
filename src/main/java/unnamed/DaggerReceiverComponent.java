/*
 * Gives the boot receiver a TicketEndingScheduler built from the AppComponent's context and
 * tickets repository. A caller builds the component with the AppComponent and then calls inject on
 * the receiver.
 */
package unnamed;

import com.eldezo.driverApp.profile.core.BootReceiver;

import dagger.internal.Preconditions;

/** Generated form of the boot receiver's component: the ticket-ending scheduler from the app's graph. */
public final class DaggerReceiverComponent {
    private final AppComponent appComponent;

    private DaggerReceiverComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BootReceiver receiver) {
        // The scheduler is stored in the receiver's ticketNotificationUseCase field; each inject
        // makes a new one and replaces any earlier value.
        receiver.ticketNotificationUseCase = new TicketEndingScheduler(appComponent.getContext(), appComponent.ticketsRepository());
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here with NullPointerException, before build runs.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerReceiverComponent build() {
            // Throws IllegalStateException if appComponent was never called.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerReceiverComponent(this.appComponent);
        }
    }
}
