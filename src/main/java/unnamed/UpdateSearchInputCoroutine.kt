/*
 * Writes the loaded text into the view's search input on success; every other state is ignored.
 */
package unnamed

internal class UpdateSearchInputCoroutine(
  private val requestState: RequestState<String>,
  private val presenter: MapPresenter,
) {

  operator fun invoke() {
    if (requestState is RequestState.Success) presenter.view?.updateSearchInputText(requestState.data)
  }
}
