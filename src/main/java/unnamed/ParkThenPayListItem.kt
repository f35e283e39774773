/*
 * Display data for one park-then-pay list row; distance is already text.
 */
package unnamed

data class ParkThenPayListItem(
    val location: LocationModel,
    val distance: String,
    val isBleIconEnabled: Boolean,
    val buttonType: CheckInAction,
    val isConfidentLocation: Boolean,
    val forceOnDemandType: String?
)
