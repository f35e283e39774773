package unnamed

/**
 * An event deep link's event with its venue, from the venue-and-event server: the event first, then
 * the venue it names. Either failing ends as that error.
 */
class EventDeepLinkUseCase(
    private val venueRepository: RemoteDataSource
) : UseCase<EventDeepLinkUseCase.Params, RequestState<EventAndVenueModel>>() {

    override suspend fun invoke(params: Params): RequestState<EventAndVenueModel> =
        when (val event = venueRepository.fetchStatus(params.eventId)) {
            is RequestState.Success -> when (val venue = venueRepository.fetchHistory(event.data.venueId)) {
                is RequestState.Success -> RequestState.success(EventAndVenueModel(event.data, venue.data))
                is RequestState.Error -> RequestState.error(venue.throwable, venue.apiError)
                is RequestState.Loading -> RequestState.loading()
            }
            is RequestState.Error -> RequestState.error(event.throwable, event.apiError)
            is RequestState.Loading -> RequestState.loading()
        }

    data class Params(val eventId: Long)
}
