/*
 * Declares the vehicle form's side of the presenter contract: field setters, error and control
 * visibility toggles, paired save and delete progress calls, and one callback per outcome. The
 * guest path ends in onReturnGuestVehicleAdded instead of a server reply.
 */
package unnamed

/**
 * The add/edit vehicle form (AddEditVehicleFragment) as AddEditVehiclePresenter drives it.
 */
interface AddEditVehicleView : ForgotPasswordView {
    fun updateVehicle(licensePlateNumber: String, licensePlateState: String, nickname: String, isDefault: Boolean)
    fun clearErrors()
    fun showLicensePlateCannotBeEmptyError()
    fun showNicknameInput()
    fun hideNicknameInput()
    fun showDefaultVehicleSwitch()
    fun hideDefaultVehicleSwitch()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun showSaveLoading()
    fun hideSaveLoading()
    fun showDeleteLoading()
    fun hideDeleteLoading()
    fun onVehicleAdded(vehicle: VehicleModel)
    fun onVehicleUpdated(vehicle: VehicleModel)
    fun onVehicleDeleted(vehicle: VehicleModel)
    fun onReturnGuestVehicleAdded(licensePlateNumber: String, state: String?)
}
