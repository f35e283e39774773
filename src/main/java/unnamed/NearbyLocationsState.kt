/*
 * UI states for a nearby-locations lookup: idle, loading, failed, or loaded items.
 */
package unnamed

sealed class NearbyLocationsState {
    object Idle : NearbyLocationsState()
    object Loading : NearbyLocationsState()
    object Failed : NearbyLocationsState()
    data class NearbyLocations(val data: List<ParkThenPayListItem>) : NearbyLocationsState()
}
