package unnamed

import io.reactivex.Observable

interface BeaconStore {
    val beacons: Observable<List<RecommendedLocation>>
    val beaconsResult: Observable<RequestState<List<RecommendedLocation>>>
    fun clear()
}
