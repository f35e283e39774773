/*
 * Supplies presenters to the onboarding, phone-confirmation, quote loading and loading error
 * screens. A caller takes a Builder from builder() or onboardingBuilder(), which return identical
 * builders. It sets both the activity and AppComponent, then calls build(). Each inject then
 * writes a new presenter into the fragment. Only the phone and quote screens draw on the graph;
 * the other presenters are built with no arguments.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.checkout.CheckoutActivity;
import com.eldezo.driverApp.checkout.error.LoadingErrorFragment;
import com.eldezo.driverApp.checkout.loader.QuoteLoadingFragment;
import com.eldezo.driverApp.onboarding.OnboardingFragment;
import com.eldezo.driverApp.onboarding.location.EnableLocationFragment;
import com.eldezo.driverApp.verifyphone.confirmphone.ConfirmPhoneNumberFragment;
import com.eldezo.driverApp.verifyphone.flash.confirmphone.FlashConfirmPhoneFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the screen component that the onboarding and phone-number screens build
 * against their activity and the application's graph. Unscoped: each inject makes a new presenter.
 */
public final class DaggerComponents {
    private final AppComponent appComponent;

    private DaggerComponents(Activity activity, AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the same kind of Builder as builder(); either leads to an identical component.
     */
    public static Builder onboardingBuilder() {
        return new Builder();
    }

    public void inject(OnboardingFragment fragment) {
        fragment.presenter = new OnboardingPresenter();
    }

    public void inject(EnableLocationFragment fragment) {
        fragment.presenter = new EnableLocationPresenter();
    }

    public void inject(ConfirmPhoneNumberFragment fragment) {
        fragment.presenter = new ConfirmPhoneNumberPresenter(Preconditions.checkNotNullFromComponent(appComponent.userRepository()));
    }

    public void inject(FlashConfirmPhoneFragment fragment) {
        // The store is handed over as a constructor reference rather than an instance, so the
        // presenter creates FlashCustomerStore objects itself when it needs them.
        fragment.presenter = new FlashConfirmPhonePresenter(Preconditions.checkNotNullFromComponent(appComponent.userRepository()),
                FlashCustomerStore::new);
    }

    // Checkout: the host activity has nothing to inject; the quote loader and its error screen.
    public void inject(CheckoutActivity activity) {
    }

    public void inject(QuoteLoadingFragment fragment) {
        // Fetched once and given both to the presenter and to its quote use case, so both work on
        // the same repository instance.
        QuoteRepository quoteRepository = Preconditions.checkNotNullFromComponent(appComponent.quoteRepository());
        fragment.presenter = new QuoteLoadingPresenter(quoteRepository, new GetQuoteAndPricingUseCase(quoteRepository));
    }

    public void inject(LoadingErrorFragment fragment) {
        fragment.presenter = new LoadingErrorPresenter();
    }

    public static final class Builder {
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activity(Activity activity) {
            // Rejects null immediately with NullPointerException.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerComponents build() {
            // Each check throws IllegalStateException naming its type when the matching setter was
            // never called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerComponents(activity, appComponent);
        }
    }
}
