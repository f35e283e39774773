/*
 * Contract that turns a previous and current coordinate pair into a stream of request states.
 */
package unnamed

import io.reactivex.Observable

interface LocationChangeSource {
    fun observeChanges(previous: CoordinatesModel?, current: CoordinatesModel?): Observable<RequestState<Int>>
}
