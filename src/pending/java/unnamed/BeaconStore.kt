package unnamed

import io.reactivex.Observable

interface BeaconStore {
    val beacons: Observable<List<RecommendedLocation>>
    val beaconsResult: Observable<Resource<List<RecommendedLocation>>>
    fun clear()
}
