/*
 * Wires the vehicle list screen and the add-or-edit screen to presenters over the AppComponent's
 * vehicle API. Each public inject delegates to a private helper that sets the fields and returns
 * the same instance it was given, and inject ignores that return value. The list screen also
 * receives a new VehiclesAdapter.
 */
package unnamed;

import com.eldezo.driverApp.vehicles.VehiclesFragment;
import com.eldezo.driverApp.vehicles.addedit.AddEditVehicleFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of VehiclesComponent. Each injection creates a new presenter over the
 * AppComponent's vehicle repository.
 */
public final class DaggerVehiclesComponent implements VehiclesComponent {
    private final AppComponent appComponent;

    private DaggerVehiclesComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static VehiclesComponent.Builder builder() {
        return new Builder();
    }

    private VehiclesPresenter vehiclesPresenter() {
        // Looks up vehicleApi on each call; a null from the AppComponent throws
        // NullPointerException here, and the same holds for the add-or-edit presenter below.
        return new VehiclesPresenter(Preconditions.checkNotNullFromComponent(this.appComponent.vehicleApi()));
    }

    private AddEditVehiclePresenter addEditVehiclePresenter() {
        return new AddEditVehiclePresenter(Preconditions.checkNotNullFromComponent(this.appComponent.vehicleApi()));
    }

    @Override
    public void inject(VehiclesFragment vehiclesFragment) {
        // Returns nothing; the fragment the helper returns is the same object passed in.
        injectVehiclesFragment(vehiclesFragment);
    }

    @Override
    public void inject(AddEditVehicleFragment addEditVehicleFragment) {
        injectAddEditVehicleFragment(addEditVehicleFragment);
    }

    private VehiclesFragment injectVehiclesFragment(VehiclesFragment instance) {
        // The presenter is set before the adapter, and both replace any earlier values.
        instance.presenter = vehiclesPresenter();
        instance.adapter = new VehiclesAdapter();
        return instance;
    }

    private AddEditVehicleFragment injectAddEditVehicleFragment(AddEditVehicleFragment instance) {
        instance.presenter = addEditVehiclePresenter();
        return instance;
    }

    private static final class Builder implements VehiclesComponent.Builder {
        private AppComponent appComponent;

        @Override
        public Builder mainAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public VehiclesComponent build() {
            // Throws IllegalStateException if mainAppComponent was not called.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerVehiclesComponent(this.appComponent);
        }
    }
}
