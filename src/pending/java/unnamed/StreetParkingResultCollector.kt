/*
 * Turns street parking request states into map and search bar updates, switching to the main
 * dispatcher only for calls on the view.
 */
package unnamed

import com.ixlarix.android.sdk.quote.street.Streets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class StreetParkingResultCollector(private val presenter: MapPresenter) :
  FlowCollector<RequestState<List<Streets>>> {

  override suspend fun emit(requestState: RequestState<List<Streets>>) {
    when (requestState) {
      is RequestState.Loading -> withContext(Dispatchers.Main) { presenter.view?.showSearchBarLoading(true) }
      is RequestState.Success -> {
        // Partitions from all returned streets are merged into one list; addStreetParkingFor runs
        // on the collector's own context, not on Main.
        val partitions = requestState.data.flatMap { it.partitions }
        presenter.addStreetParkingFor(partitions)
        withContext(Dispatchers.Main) { presenter.view?.hideSearchBarLoading(true) }
      }
      is RequestState.Error -> withContext(Dispatchers.Main) {
        presenter.view?.hideSearchBarLoading(true)
      }
    }
  }
}
