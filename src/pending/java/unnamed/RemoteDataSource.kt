package unnamed

/**
 * Each result is wrapped in Resource, and the wrapped value may itself be null.
 */
interface RemoteDataSource {

    suspend fun fetchSummary(venueId: Long): RequestState<VenueWithUpcomingEvents?>

    suspend fun fetchHistory(venueId: Long): RequestState<VenueHistory?>

    suspend fun fetchStatus(enteredVenueId: Long): RequestState<EventModel?>
}
