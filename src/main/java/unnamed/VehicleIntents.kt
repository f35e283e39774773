package unnamed

import android.content.Context
import android.content.Intent

/**
 * Opens the add/edit vehicle form (AddEditVehicleActivity). The keys are the ones the activity
 * reads.
 */
object VehicleIntents : NamedItem {
    override val name = "com.eldezo.driverApp.vehicles.addedit.AddEditVehicleActivity"

    fun createAddVehicleIntent(context: Context): Intent = intentFor(context, this)

    fun createEditVehicleIntent(context: Context, vehicle: VehicleModel): Intent =
        intentFor(context, this).putExtra("vehicle", vehicle)

    fun createAddGuestVehicleIntent(context: Context): Intent =
        intentFor(context, this).putExtra("is_add_extra_vehicle", true)
}
