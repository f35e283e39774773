/*
 * Gives the time picker fragment a new presenter on each inject, and that presenter takes no
 * dependencies. The builder still needs both an activity and the AppComponent before build returns
 * a component.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.checkout.timepicker.TimePickerFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the time picker's component, built against its activity and the application's
 * graph. Unscoped: each inject makes a new presenter.
 */
public final class DaggerTimePickerSubcomponent {
    private final AppComponent myAppComponent;

    private DaggerTimePickerSubcomponent(Activity activity, AppComponent myAppComponent) {
        this.myAppComponent = myAppComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(TimePickerFragment fragment) {
        // Replaces any presenter the fragment already holds.
        fragment.presenter = new TimePickerPresenter();
    }

    public static final class Builder {
        private Activity activity;
        private AppComponent myAppComponent;

        private Builder() {
        }

        public Builder activity(Activity activity) {
            // Null is rejected here at once with NullPointerException, not later at build.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder myAppComponent(AppComponent myAppComponent) {
            this.myAppComponent = Preconditions.checkNotNull(myAppComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming Activity if the activity is unset; otherwise it
         * names AppComponent if that one is unset.
         */
        public DaggerTimePickerSubcomponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(myAppComponent, AppComponent.class);
            return new DaggerTimePickerSubcomponent(activity, myAppComponent);
        }
    }
}
