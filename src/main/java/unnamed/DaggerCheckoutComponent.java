/*
 * Fills the checkout and location details fragments' fields from a host activity and AppComponent.
 * The Builder must receive both before build(). After that, each inject call fetches repositories
 * from the graph, builds a new quote use case and directions client, and assigns the results
 * straight into the fragment. The activity is used only for the checkout fragment's instant-app
 * check.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.checkout.CheckoutFragment;
import com.eldezo.driverApp.checkout.location.LocationDetailsFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the checkout's component: the checkout and location details screens, built
 * against their activity and the application's graph. Unscoped: each inject makes new presenters
 * and adapters.
 */
public final class DaggerCheckoutComponent {
    private final Activity activity;
    private final AppComponent appComponent;

    private DaggerCheckoutComponent(Activity activity, AppComponent appComponent) {
        this.activity = activity;
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new use case on each call, so the checkout and location details presenters never hold the
     * same one. It throws NullPointerException if the graph yields no quote repository.
     */
    private GetQuoteAndPricingUseCase getQuoteAndPricingUseCase() {
        return new GetQuoteAndPricingUseCase(Preconditions.checkNotNullFromComponent(appComponent.quoteRepository()));
    }

    public void inject(CheckoutFragment fragment) {
        fragment.isInstantApp = new InstantAppChecker(activity);
        fragment.selectedRatesAdapter = new SelectedRatesAdapter();
        // The directions client comes from the tab component's static factory, which builds a new
        // Retrofit service on every call.
        fragment.presenter = new CheckoutPresenter(
                Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.paymentMethodsRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                getQuoteAndPricingUseCase(),
                DaggerFragmentComponent.directionsRepository(appComponent));
    }

    public void inject(LocationDetailsFragment fragment) {
        fragment.presenter = new LocationDetailsPresenter(getQuoteAndPricingUseCase(),
                DaggerFragmentComponent.directionsRepository(appComponent));
        fragment.ratesAdapter = new RatesAdapter();
        fragment.amenitiesAdapter = new AmenitiesAdapter();
        fragment.chipsAdapter = new AvailabilityAdapter();
        fragment.toAirportAdapter = new ShuttleListAdapter();
        fragment.fromAirportAdapter = new ShuttleListAdapter();
    }

    public static final class Builder {
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activity(Activity activity) {
            // Null is rejected at once with NullPointerException, so build() only has to detect a
            // setter that was never called.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /** The location details screen names the application's graph so. */
        public Builder mainAppComponent(AppComponent appComponent) {
            return appComponent(appComponent);
        }

        public DaggerCheckoutComponent build() {
            // Throws IllegalStateException naming the missing type if neither appComponent() nor
            // mainAppComponent() was called, or if activity() was not.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerCheckoutComponent(activity, appComponent);
        }
    }
}
