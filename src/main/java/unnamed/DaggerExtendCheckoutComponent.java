/*
 * Prepares the extend-checkout fragment in two steps. First it creates a payment fragment from the
 * host activity and the SDK's authorization token. Then it builds a presenter over the bookings
 * and payment-method repositories. The builder needs both the activity and AppComponent before
 * build().
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import com.eldezo.driverApp.extend.checkout.ExtendCheckoutFragment;
import androidx.appcompat.app.AppCompatActivity;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.ixlarix.android.sdk.Arrive;
import dagger.internal.Preconditions;

/**
 * Generated form of ExtendCheckoutComponent. Each injection creates a new presenter; the Braintree client is the activity's.
 */
public final class DaggerExtendCheckoutComponent implements ExtendCheckoutComponent {
    private final AppComponent appComponent;
    private final FragmentActivity activity;

    private DaggerExtendCheckoutComponent(AppComponent appComponent, FragmentActivity activity) {
        this.appComponent = appComponent;
        this.activity = activity;
    }

    public static ExtendCheckoutComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ExtendCheckoutFragment extendCheckoutFragment) {
        injectExtendCheckoutFragment(extendCheckoutFragment);
    }

    private ExtendCheckoutFragment injectExtendCheckoutFragment(ExtendCheckoutFragment instance) {
        try {
            // The stored FragmentActivity is cast to AppCompatActivity, so a host of any other
            // type fails here with ClassCastException. The authorization token is read from the
            // SDK's global configuration at inject time.
            instance.brainTreeFragment = BraintreeFragment.newInstance((AppCompatActivity) activity, Arrive.configuration.getPaymentAuthorizationToken());
        } catch (InvalidArgumentException e) {
            // The library's checked exception is rethrown unchecked, so inject declares nothing.
            // In that case the presenter below is never assigned.
            throw new IllegalStateException(e);
        }
        // Reached only after the payment fragment was created; a null repository from the graph
        // throws NullPointerException.
        instance.presenter = new ExtendCheckoutPresenter(Preconditions.checkNotNullFromComponent(this.appComponent.bookingsRepository()), Preconditions.checkNotNullFromComponent(this.appComponent.paymentMethodsRepository()));
        return instance;
    }

    private static final class Builder implements ExtendCheckoutComponent.Builder {
        private AppComponent appComponent;
        private FragmentActivity activity;

        @Override
        public Builder activity(FragmentActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ExtendCheckoutComponent build() {
            // Throws IllegalStateException naming the missing type; AppComponent is checked before
            // the activity.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            Preconditions.checkBuilderRequirement(this.activity, FragmentActivity.class);
            return new DaggerExtendCheckoutComponent(this.appComponent, this.activity);
        }
    }
}
