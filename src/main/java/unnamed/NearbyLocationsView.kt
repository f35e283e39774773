/*
 * Declares what a nearby parking locations screen must support: loading, empty and permission
 * states, showing results, and navigation to parking, sign-in, phone verification and payment
 * flows, extending ForgotPasswordView.
 */
package unnamed

interface NearbyLocationsView : ForgotPasswordView {
    fun showLoadingNearbyLocations()
    fun requestLocationPermission()
    fun showNearbyLocations(nearbyParkingLocations: List<ParkThenPayListItem>)
    fun showNoLocationsNearby()
    fun navigateToParkThenPay(location: LocationModel, orig: String?)
    fun navigateToVerifyPhone()
    fun showMaximumActiveTicketsErrorMessage()
    fun showPaymentFailedDialog(purchaseAction: () -> Unit)
    fun navigateToMyParkingFragment()
    fun navigateToSpg()
    fun showLocationPermissionDisabled()
    fun navigateBack()
    fun navigateToSignIn()
}
