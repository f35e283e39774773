package unnamed

import io.reactivex.Observable
import kotlin.math.roundToInt

/**
 * Walking time between two points from the directions service ([DirectionsApi]), in whole minutes
 * of its first route.
 */
class DirectionsRepository(
    private val directionsApi: DirectionsApi,
    private val accessToken: String
) : LocationChangeSource {

    override fun observeChanges(previous: CoordinatesModel?, current: CoordinatesModel?): Observable<RequestState<Int>> {
        if (previous == null || current == null) {
            return Observable.just(RequestState.error(IllegalArgumentException("Both points are needed")))
        }
        // The service takes longitude,latitude pairs separated by a semicolon.
        val coordinates = "${previous.longitude},${previous.latitude};${current.longitude},${current.latitude}"
        return directionsApi.getDirections(coordinates, accessToken)
            .map { RequestState.success((it.routes.first().duration / 60f).roundToInt()) }
            .onErrorReturn { RequestState.fromThrowable(it) }
    }
}
