package unnamed

/**
 * Each result is wrapped in a RequestState.
 */
interface RemoteDataSource {

    suspend fun fetchSummary(venueId: Long): RequestState<VenueAndUpcomingEventsModel>

    suspend fun fetchHistory(venueId: Long): RequestState<VenueModel>

    suspend fun fetchStatus(enteredVenueId: Long): RequestState<EventModel>
}
