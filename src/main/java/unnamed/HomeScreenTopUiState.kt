package unnamed

/**
 * What the top of the home screen shows: the locations to park at again, or one of the two
 * explanation banners.
 */
sealed class HomeScreenTopUiState {
    data class ParkAgainLocations(val locations: List<RecommendedLocation2>) : HomeScreenTopUiState()
    object BookAheadAndOnDemandBanner : HomeScreenTopUiState()
    object BookAheadBanner : HomeScreenTopUiState()
}
