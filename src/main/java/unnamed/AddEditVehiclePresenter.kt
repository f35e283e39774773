/*
 * loadVehicle sets the mode and the form's controls. onSaveClick and onDeleteClick then run
 * vehicleApi calls in a coroutine and report back to the view. A held vehicle means edit and none
 * means add, while the guest flag skips the server altogether. detachView drops the view and swaps
 * in a fresh scope, so the presenter can be attached again.
 */
package unnamed

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Adds, edits and deletes a vehicle on the server. A guest's vehicle is not saved: its plate and
 * state go back to the caller.
 */
class AddEditVehiclePresenter(private val vehicleApi: VehicleApi) {

    private var view: AddEditVehicleView? = null
    private var scope = MainScope()

    /**
     * When this is null, save adds a vehicle; when it is non-null, save updates it and delete is
     * possible.
     */
    private var vehicle: VehicleModel? = null
    private var isAddGuestVehicle = false

    fun attachView(view: AddEditVehicleView) {
        this.view = view
    }

    fun detachView() {
        view = null
        scope.cancel()
        scope = MainScope()
    }

    fun loadVehicle(vehicle: VehicleModel?, isAddGuestVehicle: Boolean) {
        this.vehicle = vehicle
        this.isAddGuestVehicle = isAddGuestVehicle
        if (vehicle != null) {
            // A missing plate state shows as an empty field.
            view?.updateVehicle(vehicle.licensePlateNumber, vehicle.licensePlateState ?: "", vehicle.label, vehicle.isDefault)
            view?.showDeleteButton()
        } else {
            view?.hideDeleteButton()
        }
        // A guest vehicle has no nickname or default setting, so those controls are hidden.
        if (isAddGuestVehicle) {
            view?.hideNicknameInput()
            view?.hideDefaultVehicleSwitch()
        } else {
            view?.showNicknameInput()
            view?.showDefaultVehicleSwitch()
        }
    }

    fun onPlateEdit() {
        view?.clearErrors()
    }

    fun onActionClick() {
        view?.closeKeyboard()
    }

    fun onDefaultSwitchChanged() {
        view?.clearErrors()
    }

    fun onSaveClick(plateNumber: String, state: String, nickname: String, defaultVehicle: Boolean) {
        // Only the plate is required; a blank or all-space plate stops here with an error.
        val plate = plateNumber.trim()
        if (plate.isEmpty()) {
            view?.showLicensePlateCannotBeEmptyError()
            return
        }
        // A guest's blank state goes back as "": the vehicles screen reads the state as a String.
        if (isAddGuestVehicle) {
            view?.onReturnGuestVehicleAdded(plate, state)
            return
        }
        // The server gets null for a blank state, so "" becomes null while "CA" stays "CA".
        val plateState = state.ifEmpty { null }
        view?.showSaveLoading()
        scope.launch {
            // The vehicle is read inside the coroutine, so the add-or-update choice and the
            // callback both use the vehicle held at that moment.
            val current = vehicle
            val result = if (current == null) {
                vehicleApi.addVehicle(nickname, plate, plateState, defaultVehicle)
            } else {
                vehicleApi.updateVehicle(current.id, nickname, plate, plateState, defaultVehicle)
            }
            // Loading is hidden before the result is examined, whatever the outcome.
            view?.hideSaveLoading()
            when (result) {
                is RequestState.Success -> if (current == null) view?.onVehicleAdded(result.data) else view?.onVehicleUpdated(result.data)
                is RequestState.Error -> view?.showDefaultErrorMessage()
                is RequestState.Loading -> Unit
            }
        }
    }

    fun onDeleteClick() {
        val current = vehicle ?: return
        view?.showDeleteLoading()
        scope.launch {
            val result = vehicleApi.deleteVehicle(current.id)
            view?.hideDeleteLoading()
            when (result) {
                is RequestState.Success -> view?.onVehicleDeleted(current)
                is RequestState.Error -> view?.showDefaultErrorMessage()
                is RequestState.Loading -> Unit
            }
        }
    }
}
