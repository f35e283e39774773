package unnamed

import android.content.Context
import android.content.Intent

/**
 * Opens the vehicles list (VehiclesActivity): plain from the account tab, or in select mode, where
 * a tap hands the chosen vehicle back to the caller.
 */
object MyVehiclesNavigator : NamedItem {
    override val name = "com.eldezo.driverApp.vehicles.VehiclesActivity"

    fun createIntent(context: Context): Intent = intentFor(context, this)

    fun createIntent(context: Context, selectedVehicleId: Long, isGuestMode: Boolean = false): Intent =
        createSelectVehicleIntent(context, selectedVehicleId, isGuestMode)

    /**
     * -1 stands for no selected vehicle.
     */
    fun createSelectVehicleIntent(context: Context, selectedVehicleId: Long, isGuestMode: Boolean = false): Intent =
        intentFor(context, this).apply {
            putExtra("is_select_vehicle_mode", true)
            putExtra("selected_vehicle_id", selectedVehicleId)
            putExtra("is_guest_mode", isGuestMode)
        }
}
