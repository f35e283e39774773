/*
 * Builds the active start-on-demand session screen's presenter from three AppComponent
 * dependencies: tickets, payment methods and the location model mapper. setView, componentProvider
 * and coreAppComponent must all be called before build. build checks that each was set, though
 * only the AppComponent is kept. inject creates a new presenter per call and sets no other
 * fragment fields.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.frictionfree.sod.active.SodActiveSessionFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the start-on-demand session's component: its presenter on the app's tickets
 * and payment methods, with the location mapper that reads the ticket's location.
 */
public final class DaggerSodActiveSessionComponent {
    private final AppComponent appComponent;

    private DaggerSodActiveSessionComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(SodActiveSessionFragment fragment) {
        // Each provision is null-checked, so a null from the AppComponent throws
        // NullPointerException here, before the presenter is built.
        fragment.presenter = new SodActiveSessionPresenter(
                Preconditions.checkNotNullFromComponent(appComponent.ticketsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.paymentMethodsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.locationModelMapper()));
    }

    public static final class Builder {
        private SodActiveSessionView view;
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setView(SodActiveSessionView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Supplies the Activity that build requires; this is the builder's only setter that takes
         * one.
         */
        public Builder componentProvider(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder coreAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerSodActiveSessionComponent build() {
            // Checked in the order view, activity, AppComponent; the first missing one throws
            // IllegalStateException naming its type.
            Preconditions.checkBuilderRequirement(view, SodActiveSessionView.class);
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerSodActiveSessionComponent(appComponent);
        }
    }
}
