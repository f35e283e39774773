/*
 * Supplies the parking pass screen with one presenter and five list adapters on each inject call.
 * The builder requires an activity and an AppComponent; build verifies both but hands only the
 * AppComponent to the component. parkingPassPresenter combines authentication and bookings from
 * the AppComponent with an instant-app checker on the app context and two mappers constructed
 * locally.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.parkingpass.ParkingPassFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the parking pass's component: the pass's presenter on the app's
 * authentication and bookings, and the adapters of its lists.
 */
public final class DaggerParkingPassComponent {
    private final AppComponent appComponent;

    private DaggerParkingPassComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    private ParkingPassPresenter parkingPassPresenter() {
        // The two mappers and the instant-app checker are made here on each call rather than read
        // from the AppComponent.
        return new ParkingPassPresenter(
                Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()),
                Preconditions.checkNotNullFromComponent(appComponent.bookingsRepository()),
                new InstantAppChecker(appComponent.getContext()), new AirportInfoMapper(), new ValidationStepModelMapper());
    }

    public void inject(ParkingPassFragment fragment) {
        // Fields are set presenter first, then the adapters, and each inject replaces any earlier
        // values.
        fragment.presenter = parkingPassPresenter();
        fragment.validationStepsAdapter = new ValidationStepsAdapter();
        fragment.galleryAdapter = new GalleryAdapter();
        fragment.amenitiesAdapter = new AmenitiesAdapter();
        // The to-airport and from-airport lists get separate ShuttleListAdapter instances, so the
        // two lists never share one adapter.
        fragment.toAirportAdapter = new ShuttleListAdapter();
        fragment.fromAirportAdapter = new ShuttleListAdapter();
    }

    public static final class Builder {
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerParkingPassComponent build() {
            // Throws IllegalStateException if either is unset; the activity is checked first, so
            // it is reported when both are missing.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerParkingPassComponent(appComponent);
        }
    }
}
