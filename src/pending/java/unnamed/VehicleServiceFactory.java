/*
 * Provider whose get delegates to provideVehicleService. That method returns the module's
 * getRetrofit result after passing it through ModuleChecks.requireNonNull.
 */
package unnamed;

import com.ixlarix.android.sdk.vehicle.VehicleService;

public final class VehicleServiceFactory implements Provider2<VehicleService> {
    private final VehicleModule module;

    public VehicleServiceFactory(VehicleModule module) {
        this.module = module;
    }

    public static VehicleServiceFactory create(VehicleModule module) {
        return new VehicleServiceFactory(module);
    }

    public static VehicleService provideVehicleService(VehicleModule module) {
        return ModuleChecks.requireNonNull(module.getRetrofit());
    }

    @Override
    public VehicleService get() {
        return provideVehicleService(module);
    }
}
