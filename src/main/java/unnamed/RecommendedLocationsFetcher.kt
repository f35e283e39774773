/*
 * Returns the repository's beacon stream and, when the user is logged in at call time, also starts
 * a background remote refresh whose items and result are discarded.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RecommendedLocationsFetcher(
    private val authenticationManager: AuthenticationManager,
    private val recommendedLocationsRepository: BeaconStore
) : ItemsFetcher {

    override fun execute(): Observable<List<RecommendedLocation2>> {
        if (authenticationManager.isLoggedInNow()) {
            recommendedLocationsRepository.loadRecommendedLocationsRemote()
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .subscribe()
        }
        // This is returned whether or not the refresh ran or has finished.
        return recommendedLocationsRepository.getBeacons()
    }
}
