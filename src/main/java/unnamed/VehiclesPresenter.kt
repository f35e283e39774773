/*
 * Keeps a local copy of the user's vehicles and pushes it to the attached view after each load or
 * change. initialize sets the modes, attachView gives the view, and start then loads from
 * vehicleApi in a main-thread coroutine scope. detachView drops the view and cancels any load in
 * flight by replacing the scope. Adds, edits and deletes reported back from the form screens
 * change the local list in place instead of reloading it.
 */
package unnamed

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Lists the user's vehicles from the server. In select mode a tap hands the vehicle back to the
 * caller; in guest mode there is no saved list, so the guest vehicle form opens at once.
 */
class VehiclesPresenter(private val vehicleApi: VehicleApi) {

    private var view: VehiclesView? = null
    /**
     * A var so that detachView can swap in a fresh scope, since a cancelled scope no longer runs
     * new launches.
     */
    private var scope = MainScope()

    private var isSelectMode = false
    private var selectedVehicleId = -1L
    private var isGuestMode = false
    /**
     * Holds the server's order, with added vehicles put first by onVehicleAdded.
     */
    private val vehicles = mutableListOf<VehicleModel>()

    /**
     * Must run before start, which reads these flags; selectedVehicleId only drives the list's
     * check mark.
     */
    fun initialize(isSelectMode: Boolean, selectedVehicleId: Long, guestAuthorization: Boolean) {
        this.isSelectMode = isSelectMode
        this.selectedVehicleId = selectedVehicleId
        this.isGuestMode = guestAuthorization
    }

    fun attachView(view: VehiclesView) {
        this.view = view
    }

    fun detachView() {
        view = null
        // Cancels a loadVehicles still running, so its result never reaches a later view.
        scope.cancel()
        scope = MainScope()
    }

    fun start() {
        view?.updateListMode(isSelectMode, selectedVehicleId)
        // Guest mode makes no server call: it shows the empty state and opens the guest form at
        // once.
        if (isGuestMode) {
            view?.showNoVehiclesSaved()
            view?.launchAddGuestVehicleActivity()
            return
        }
        scope.launch {
            // Only Success replaces the list; Error shows a message and Loading is ignored.
            when (val result = vehicleApi.loadVehicles(true)) {
                is RequestState.Success -> {
                    // Cleared before adding so that a second start does not duplicate entries.
                    vehicles.clear()
                    vehicles.addAll(result.data)
                    showVehicles()
                }
                is RequestState.Error -> view?.showDefaultErrorMessage()
                is RequestState.Loading -> Unit
            }
        }
    }

    private fun showVehicles() {
        if (vehicles.isEmpty()) {
            view?.showNoVehiclesSaved()
        } else {
            view?.hideNoVehiclesSaved()
        }
        // A copy is passed, so the view never holds the list this presenter goes on changing.
        view?.onVehiclesLoaded(vehicles.toList())
    }

    fun sendPageAnalytics() {}

    fun onScrollDirectionChanged(direction: String) {}

    fun onAddVehicleClicked() {
        if (isGuestMode) view?.launchAddGuestVehicleActivity() else view?.launchAddVehicleActivity()
    }

    fun onVehicleClicked(position: Int, vehicle: VehicleModel) {
        // In select mode a tap returns the vehicle to the caller; otherwise it opens the edit
        // form.
        if (isSelectMode) view?.onReturnVehicleResult(vehicle) else view?.launchEditVehicleActivity(vehicle)
    }

    fun onVehicleEditClicked(position: Int, vehicle: VehicleModel) {
        view?.launchEditVehicleActivity(vehicle)
    }

    fun onAddEditVehicleCanceled() {}

    fun onAddGuestVehicleCanceled() {
        view?.closeActivity()
    }

    fun onGuestVehicleAdded(licensePlate: String, licenseState: String) {
        view?.onReturnGuestVehicleResult(licensePlate, licenseState)
    }

    fun onVehicleAdded(vehicle: VehicleModel) {
        // Inserted first, then passed through onVehicleUpdated so that a new default clears the
        // flag on the others; the id match just puts the same vehicle back.
        vehicles.add(0, vehicle)
        onVehicleUpdated(vehicle)
    }

    /**
     * A vehicle saved as default takes the flag from the others, as the server does.
     */
    fun onVehicleUpdated(vehicle: VehicleModel) {
        // E.g. saving vehicle 5 as default while vehicle 2 is default: 5 is replaced, 2 is copied
        // with isDefault false, and the rest stay as they are; an id not in the list replaces
        // nothing but still clears other defaults.
        vehicles.replaceAll {
            when {
                it.id == vehicle.id -> vehicle
                vehicle.isDefault && it.isDefault -> it.copy(isDefault = false)
                else -> it
            }
        }
        showVehicles()
    }

    fun onVehicleDeleted(vehicle: VehicleModel) {
        // Matched by id, so an edited copy of the vehicle still removes the stored one.
        vehicles.removeAll { it.id == vehicle.id }
        showVehicles()
    }
}
