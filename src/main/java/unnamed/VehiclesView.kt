/*
 * Operations VehiclesPresenter calls on the vehicles screen: empty state, list data and mode,
 * opening the add, guest and edit forms, returning a chosen or guest vehicle, and closing.
 */
package unnamed

/**
 * The vehicles list screen (VehiclesFragment) as VehiclesPresenter drives it.
 */
interface VehiclesView : ForgotPasswordView {
    fun closeActivity()
    fun showNoVehiclesSaved()
    fun hideNoVehiclesSaved()
    fun launchAddVehicleActivity()
    fun launchAddGuestVehicleActivity()
    fun launchEditVehicleActivity(vehicle: VehicleModel)
    fun onReturnVehicleResult(vehicle: VehicleModel)
    fun onReturnGuestVehicleResult(licensePlate: String, licenseState: String)
    fun onVehiclesLoaded(vehicles: List<VehicleModel>)
    fun updateListMode(isSelectMode: Boolean, selectedVehicleID: Long)
}
