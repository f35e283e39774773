/*
 * Clears street parking, then redraws it from the presenter's stored partitions on the IO
 * dispatcher; with no partitions, only the clearing happens.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RestoreMarkersCoroutine(
  private val presenter: MapPresenter,
) {

  suspend operator fun invoke() {
    withContext(Dispatchers.IO) {
      presenter.stopStreetParking()
      if (presenter.partitions.isNotEmpty()) presenter.addStreetParkingFor(presenter.partitions)
    }
  }
}
