/*
 * Loads venue and event data from VenueAndEventService on the IO dispatcher. Each fetch follows
 * the same path: call the service, map a successful body through its mapper while keeping the
 * headers, rebuild server and network errors around their original error data, then convert the
 * NetworkResponse to a RequestState. Any Throwable caught is logged through crashReporter and
 * returned as a failed RequestState.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.venueevent.VenueAndEventService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VenueRepositoryImpl(
        private val venueAndEventService: VenueAndEventService,
        private val venueMapper: VenueMapper,
        private val eventMapper: EventMapper,
        private val venueAndEventsMapper: VenueUiMapper,
        private val crashReporter: ErrorLogger
) : RemoteDataSource {

    /**
     * Any exception from the service call or a mapper, cancellation aside, is caught below,
     * reported to crashReporter and returned as a failed RequestState instead of being thrown.
     */
    override suspend fun fetchSummary(id: Long): RequestState<VenueAndUpcomingEventsModel> = try {
        withContext(Dispatchers.IO) {
            // The venue-and-events endpoint takes the id as a string.
            val response = venueAndEventService.getVenueAndEvents(id.toString())
            val placeResult = when (response) {
                is NetworkResponse.Success -> with (response) {
                    // Only the body is mapped; the headers are passed on unchanged.
                    NetworkResponse.Success(
                            venueAndEventsMapper.map(body),
                            headers
                    )
                }
                is NetworkResponse.ServerError -> with(response) {
                    // The error and body are copied as received, and no mapper is applied.
                    NetworkResponse.ServerError(error, body)
                }
                is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
            }
            // The conversion to a RequestState happens inside the IO context, so the caller
            // receives a finished state.
            placeResult.toRequestState()
        }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        crashReporter.logException(throwable, false)
        RequestState.fromThrowable(throwable)
    }

    /**
     * Fetches a single venue by id, with the id sent as a string, and maps it with venueMapper.
     */
    override suspend fun fetchHistory(id: Long): RequestState<VenueModel> = try {
        withContext(Dispatchers.IO) {
            val response = venueAndEventService.getVenue(id.toString())
            val placeResult = when (response) {
                is NetworkResponse.Success -> with (response) {
                    NetworkResponse.Success(
                            venueMapper.map(body),
                            headers
                    )
                }
                is NetworkResponse.ServerError -> with(response) {
                    NetworkResponse.ServerError(error, body)
                }
                is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
            }
            placeResult.toRequestState()
        }
    } catch (throwable: Throwable) {
        // This catch takes every Throwable, with no separate case for cancellation.
        crashReporter.logException(throwable, false)
        RequestState.fromThrowable(throwable)
    }

    /**
     * Fetches a single event, passing the id to the service as a Long, and maps it with
     * eventMapper.
     */
    override suspend fun fetchStatus(id: Long): RequestState<EventModel> = try {
        withContext(Dispatchers.IO) {
            val response = venueAndEventService.getEvent(id)
            val placeResult = when (response) {
                is NetworkResponse.Success -> with (response) {
                    NetworkResponse.Success(
                            eventMapper.map(body),
                            headers
                    )
                }
                is NetworkResponse.ServerError -> with(response) {
                    NetworkResponse.ServerError(error, body)
                }
                is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
            }
            placeResult.toRequestState()
        }
    } catch (throwable: Throwable) {
        crashReporter.logException(throwable, false)
        RequestState.fromThrowable(throwable)
    }
}
