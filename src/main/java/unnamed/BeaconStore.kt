/*
 * Supplies recommended locations as streams, locally or remotely with request state.
 */
package unnamed

import io.reactivex.Observable

interface BeaconStore {
    fun getBeacons(): Observable<List<RecommendedLocation2>>
    fun loadRecommendedLocationsRemote(): Observable<RequestState<List<RecommendedLocation2>>>
    fun clear()
}
