/*
 * Collects location results and, for found locations with both coordinates, animates the map there
 * and stores them as the user's search coordinates.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class MapLocationCollector(
  private val presenter: MapPresenter,
) : FlowCollector<LocationResult> {

  override suspend fun emit(value: LocationResult) {
    if (value is LocationResult.Found) {
      // A missing latitude or longitude skips both the animation and the update.
      value.location.latitude?.let { latitude ->
        value.location.longitude?.let { longitude ->
          presenter.animateToMyLocation(value.location)
          presenter.userSearchCoordinates = Coordinates(
            latitude = latitude,
            longitude = longitude,
          )
        }
      }
    }
  }
}
