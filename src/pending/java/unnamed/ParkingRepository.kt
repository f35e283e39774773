package unnamed

interface ParkingRepository {
    suspend fun loadSavedPlaces(): List<RecentSearchModel>

    /**
     * Latitude and longitude are nullable, so a search may omit location.
     */
    suspend fun searchParking(
        searchTerm: String,
        resultType: String,
        latitude: Double?,
        longitude: Double?,
    ): Resource2<AutoCompleteResultModel>

    suspend fun resolvePlace(place: PlaceModel): Resource2<PlaceModel>

    suspend fun refreshBooking(recentSearch: RecentSearchModel): RecentSearchModel
}
