/*
 * Holds the bound view and a main-thread coroutine scope that live from bindView to unbindView.
 * openGate needs Bluetooth on and the location permission granted. When either is missing it
 * refreshes the banners and shows a dialog instead; otherwise it opens the gate in the scope and
 * reports the outcome to the view.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Opens the monthly parker's gate over Bluetooth (FlashMonthlyBleManager, with the customer id as
 * the pass id) once Bluetooth is on and location is granted, and keeps the two banners that ask
 * for them in step.
 */
class FlashMonthlyGateAccessPresenter {
    private var view: FlashMonthlyGateAccessView? = null
    private var scope = MainScope()
    private var customerId: String = ""

    /**
     * Must be called before openGate, which passes this value to
     * FlashMonthlyBleManager.openMonthly.
     */
    fun setCustomerId(customerId: String) {
        this.customerId = customerId
    }

    fun bindView(view: FlashMonthlyGateAccessView) {
        this.view = view
        // A cancelled scope starts no new coroutines, so binding again after unbindView needs a
        // fresh scope.
        scope = MainScope()
        updateBanners()
    }

    fun unbindView() {
        // Cancelling here stops any gate open still in progress, so its result is never reported.
        scope.cancel()
        view = null
    }

    fun sendPageAnalytics() {}

    fun openGate(context: Context) {
        val view = view ?: return
        if (!isBluetoothEnabled() || !view.isLocationPermissionEnabled()) {
            updateBanners()
            view.showTurnOnBluetoothAndLocationDialog()
            return
        }
        scope.launch {
            // Any exception from the open counts as a failure and ends in the error dialog.
            val opened = try {
                FlashMonthlyBleManager.openMonthly(context, customerId)
            } catch (e: Exception) {
                false
            }
            // This reads the field rather than the captured view, so nothing is shown if the view
            // was unbound in the meantime.
            if (opened) this@FlashMonthlyGateAccessPresenter.view?.openGateSuccess()
            else this@FlashMonthlyGateAccessPresenter.view?.showOpenGateErrorDialog()
        }
    }

    @SuppressLint("MissingPermission")
    fun onEnableBluetoothClicked() {
        BluetoothAdapter.getDefaultAdapter()?.enable()
        updateBanners()
    }

    fun onEnableLocationClicked() {
        val view = view ?: return
        // If the permission is already granted, the user is asked to turn on the location service;
        // otherwise the permission itself is requested.
        if (view.isLocationPermissionEnabled()) view.requestEnableLocationService() else view.requestLocationPermission()
    }

    fun onLocationPermissionGranted() {
        updateBanners()
    }

    fun onCloseClicked() {
        view?.closeActivity()
    }

    private fun updateBanners() {
        val view = view ?: return
        view.showEnableBluetoothBanner(!isBluetoothEnabled())
        view.showEnableLocationBanner(!view.isLocationPermissionEnabled())
    }

    /**
     * A device with no adapter counts as Bluetooth off, so its banner stays shown.
     */
    private fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
}
