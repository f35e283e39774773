/*
 * Declares the calls the park-then-pay list makes on its presenter: scan, close and row taps, row
 * tracking by position, and location permission requests and updates.
 */
package unnamed

/** What the park-then-pay list (ParkThenPayLocationsFragment) asks of its presenter. */
interface ParkThenPayContract : BasePresenter<NearbyLocationsView> {
    fun onScanClicked()
    fun onNearbyOptionTracked(position: Int, item: ParkThenPayListItem)
    fun onCloseClicked()
    fun onNearbyOptionClicked(position: Int, item: ParkThenPayListItem)
    fun requestLocationPermission()
    fun onLocationPermissionStateSet(isEnabled: Boolean)
    fun onLocationPermissionUpdated(isEnabled: Boolean)
}
