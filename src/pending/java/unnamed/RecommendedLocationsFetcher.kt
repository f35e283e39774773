package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RecommendedLocationsFetcher(
    private val authenticationManager: AuthenticationManager,
    private val recommendedLocationsRepository: BeaconStore
) : ItemsFetcher {

    override fun execute(): Observable<List<ListItem>> {
        // The refresh runs only when logged in. It is fire-and-forget and is not awaited.
        if (authenticationManager.isLoggedIn()) {
            recommendedLocationsRepository.beaconsResult
                .subscribeOn(Schedulers.c())
                .e0()
                .subscribe()
        }
        // This stream is returned whether or not a refresh was started.
        return recommendedLocationsRepository.beacons
    }
}
