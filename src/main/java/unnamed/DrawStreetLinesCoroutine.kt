/*
 * Draws the held street lines on the presenter's view when one is attached.
 */
package unnamed

internal class DrawStreetLinesCoroutine(
  private val presenter: MapPresenter,
  private val streetLines: List<StreetLine>,
) {

  operator fun invoke() = presenter.view?.drawStreetLines(streetLines)
}
