package unnamed

/**
 * Each result is wrapped in Resource, and the wrapped value may itself be null.
 */
interface RemoteDataSource {

    suspend fun fetchSummary(venueId: Long): Resource<VenueWithUpcomingEvents?>

    suspend fun fetchHistory(venueId: Long): Resource<VenueHistory?>

    suspend fun fetchStatus(enteredVenueId: Long): Resource<EventModel?>
}
