/*
 * Combines the latest recommended locations with the login state into one home-screen state,
 * re-emitting whenever either source emits; nothing is emitted until both have emitted once.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class HomeScreenStateUseCase(
    private val authenticationManager: AuthenticationManager,
    private val recommendedLocationsRepository: BeaconStore,
    private val staticFeatureFlags: StaticFeatureFlags
) {

    fun observeHomeScreenState(): Observable<HomeScreenTopUiState> {
        return Observable.combineLatest(
            recommendedLocationsRepository.getBeacons(),
            authenticationManager.isLoggedIn(),
            BiFunction { recommendedLocations: List<RecommendedLocation2>, isLoggedIn: Boolean -> toHomeScreenState(recommendedLocations, isLoggedIn) }
        )
    }

    private fun toHomeScreenState(recommendedLocations: List<RecommendedLocation2>, isLoggedIn: Boolean): HomeScreenTopUiState {
        // Precedence: logged in with a non-empty list shows those locations; otherwise the flag
        // picks a banner, so a logged-in user with an empty list gets a banner.
        return when {
            isLoggedIn && recommendedLocations.isNotEmpty() -> HomeScreenTopUiState.ParkAgainLocations(recommendedLocations)
            staticFeatureFlags.isEnabled() -> HomeScreenTopUiState.BookAheadAndOnDemandBanner
            else -> HomeScreenTopUiState.BookAheadBanner
        }
    }
}
