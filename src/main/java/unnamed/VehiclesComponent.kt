package unnamed

import com.eldezo.driverApp.vehicles.VehiclesFragment
import com.eldezo.driverApp.vehicles.addedit.AddEditVehicleFragment
import dagger.Component

/**
 * The vehicles screens' graph: their presenters over the app's vehicle repository.
 * DaggerVehiclesComponent is its generated form.
 */
@Component(dependencies = [AppComponent::class])
interface VehiclesComponent {

    fun inject(vehiclesFragment: VehiclesFragment)

    fun inject(addEditVehicleFragment: AddEditVehicleFragment)

    @Component.Builder
    interface Builder {
        fun mainAppComponent(appComponent: AppComponent): Builder

        fun build(): VehiclesComponent
    }
}
