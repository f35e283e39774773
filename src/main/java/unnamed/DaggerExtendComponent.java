/*
 * Gives the select-another-time fragment a presenter over the application's bookings repository. A
 * Builder from builder() must receive both the activity and the graph (the latter through
 * mainAppComponent) before build(). Each inject call then fills the fragment's presenter field.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import com.eldezo.driverApp.extend.selectanothertime.SelectAnotherTimeFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of ExtendComponent. Each injection creates a new presenter.
 */
public final class DaggerExtendComponent implements ExtendComponent {
    private final AppComponent appComponent;
    private final FragmentActivity activity;

    private DaggerExtendComponent(AppComponent appComponent, FragmentActivity activity) {
        this.appComponent = appComponent;
        this.activity = activity;
    }

    public static ExtendComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(SelectAnotherTimeFragment selectAnotherTimeFragment) {
        injectSelectAnotherTimeFragment(selectAnotherTimeFragment);
    }

    private SelectAnotherTimeFragment injectSelectAnotherTimeFragment(SelectAnotherTimeFragment instance) {
        // A new presenter on each call; a null bookings repository from the graph throws
        // NullPointerException.
        instance.presenter = new SelectAnotherTimePresenter(Preconditions.checkNotNullFromComponent(this.appComponent.bookingsRepository()));
        return instance;
    }

    private static final class Builder implements ExtendComponent.Builder {
        private AppComponent appComponent;
        private FragmentActivity activity;

        @Override
        public Builder activity(FragmentActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public Builder mainAppComponent(AppComponent appComponent) {
            // Rejects null immediately, so build() sees an unset graph only when this was never
            // called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ExtendComponent build() {
            // Throws IllegalStateException naming the missing type; AppComponent is checked before
            // the activity.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            Preconditions.checkBuilderRequirement(this.activity, FragmentActivity.class);
            return new DaggerExtendComponent(this.appComponent, this.activity);
        }
    }
}
