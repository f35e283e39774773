package unnamed

/** The monthly parker's gate access screen, as FlashMonthlyGateAccessPresenter drives it. */
interface FlashMonthlyGateAccessView {
    fun isLocationPermissionEnabled(): Boolean
    fun showEnableLocationBanner(show: Boolean)
    fun showEnableBluetoothBanner(show: Boolean)
    fun requestLocationPermission()
    fun requestEnableLocationService()
    fun openGateSuccess()
    fun showOpenGateErrorDialog()
    fun showTurnOnBluetoothAndLocationDialog()
    fun closeActivity()
}
