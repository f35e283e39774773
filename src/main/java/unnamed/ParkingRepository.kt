/*
 * Loads saved places, searches parking by term and optional coordinates, resolves a place and
 * refreshes the booking of a recent search.
 */
package unnamed

interface ParkingRepository {
    suspend fun loadSavedPlaces(): List<RecentSearchModel>

    /**
     * Latitude and longitude are nullable, so a search can be made without a location.
     */
    suspend fun searchParking(
        searchTerm: String,
        resultType: String,
        latitude: Double?,
        longitude: Double?,
    ): RequestState<AutoCompleteResultModel>

    suspend fun resolvePlace(place: PlaceModel): RequestState<PlaceModel>

    suspend fun refreshBooking(recentSearch: RecentSearchModel): RecentSearchModel
}
