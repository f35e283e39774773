/*
 * Requests street parking around the given coordinates for the start and end values, and passes
 * each emitted request state to StreetParkingResultCollector.
 */
package unnamed

internal class SearchStreetParkingCoroutine(
  private val presenter: MapPresenter,
  private val coordinates: Coordinates,
  private val start: String,
  private val end: String,
) {

  suspend operator fun invoke() {
    val searchStreetParking = presenter.quoteRepository.searchStreetParking(
      latitude = coordinates.latitude,
      longitude = coordinates.longitude,
      start = start,
      end = end,
    )
    searchStreetParking.collect(StreetParkingResultCollector(presenter))
  }
}
