/*
 * Wires the extend-booking fragment to a presenter over the application's bookings repository and
 * a new options adapter. Callers get the builder through the ExtendBookingComponent.Builder
 * interface. They supply the activity and AppComponent, call build(), and then call inject once
 * the fragment exists.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import com.eldezo.driverApp.extend.ExtendBookingFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of ExtendBookingComponent. Each injection creates a new presenter and adapter.
 */
public final class DaggerExtendBookingComponent implements ExtendBookingComponent {
    private final AppComponent appComponent;
    private final FragmentActivity activity;

    private DaggerExtendBookingComponent(AppComponent appComponent, FragmentActivity activity) {
        this.appComponent = appComponent;
        this.activity = activity;
    }

    public static ExtendBookingComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ExtendBookingFragment extendBookingFragment) {
        // Delegates to the helper that assigns the fields; the returned fragment is discarded.
        injectExtendBookingFragment(extendBookingFragment);
    }

    private ExtendBookingFragment injectExtendBookingFragment(ExtendBookingFragment instance) {
        // Throws NullPointerException if the graph provides no bookings repository; the adapter is
        // then left unassigned.
        instance.presenter = new ExtendBookingPresenter(Preconditions.checkNotNullFromComponent(this.appComponent.bookingsRepository()));
        instance.adapter = new ExtendOptionsAdapter();
        return instance;
    }

    private static final class Builder implements ExtendBookingComponent.Builder {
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
        public ExtendBookingComponent build() {
            // A missing setter call is reported as IllegalStateException naming its type, with
            // AppComponent checked first.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            Preconditions.checkBuilderRequirement(this.activity, FragmentActivity.class);
            return new DaggerExtendBookingComponent(this.appComponent, this.activity);
        }
    }
}
