/*
 * Caches analytics tracking events through a DAO and uploads them in batches through an API
 * service, reporting progress as RequestState values on Rx streams. On the batch path, cached
 * events are read, unwrapped to TrackingEvent, sent, and then deleted from the DAO as soon as any
 * HTTP response arrives. The response code then decides between a success state and a thrown
 * exception. onErrorReturn turns those exceptions, and any upstream failure, into an error state
 * after logging them. The associate call takes a simpler path that only checks isSuccessful.
 */
package unnamed

import com.ixlarix.android.baseapp.analytics.AssociateBody
import com.ixlarix.android.baseapp.analytics.CachedTrackingEvent
import com.ixlarix.android.baseapp.analytics.TrackingEvent
import com.ixlarix.android.baseapp.exceptions.InvalidAnalyticsEventException
import com.ixlarix.android.baseapp.exceptions.MultiStatusAnalyticsEventException
import com.ixlarix.android.baseapp.exceptions.NoCachedAnalyticEventsException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

class AnalyticsRepositoryImpl(
    private val analyticsDao: AnalyticsDao,
    private val analyticsApiService: AnalyticsApiService,
    private val crashReporter: ErrorLogger,
) : AnalyticsRepository {

    override fun getCachedEventCount(): Flowable<Int> {
        return analyticsDao.getCount()
    }

    override fun cacheTrackingEvent(trackingEvent: TrackingEvent): Completable {
        return Completable.fromAction { insertCachedEvent(trackingEvent) }
    }

    override fun sendAssociate(associateBody: AssociateBody): Observable<RequestState<Boolean>> {
        return analyticsApiService.sendAssociate(associateBody)
            .map(::checkResponse)
            .toRequestStateWithLogging(crashReporter)
    }

    /**
     * An empty list from the DAO yields a NoCachedAnalyticEventsException error state and no API
     * call, so callers can tell "nothing to send" apart from a send failure.
     */
    override fun sendCachedAnalyticsEvents2(maxNumberOfEvents: Int): Observable<RequestState<Boolean>> {
        return analyticsDao.getLatestEvents(maxNumberOfEvents)
            .toObservable()
            .flatMap { events ->
                if (events.isEmpty()) {
                    Observable.just(RequestState.Error<Boolean>(NoCachedAnalyticEventsException()))
                } else {
                    sendCachedEvents(events)
                }
            }
    }

    /**
     * Subscribers always see loading first. It is followed by exactly one success or error state
     * per batch, because the exceptions thrown in handleEventsResponse land in onErrorReturn.
     */
    private fun sendCachedEvents(trackingEvents: List<CachedTrackingEvent>): Observable<RequestState<Boolean>> {
        return Observable.just(trackingEvents)
            .map(::extractTrackingEvents)
            .flatMap(::sendEvents)
            .map { response -> handleEventsResponse(response, trackingEvents) }
            .startWith(RequestState.loading())
            .onErrorReturn { e -> handleEventsError(e) }
    }

    private fun sendEvents(trackingEvents: List<TrackingEvent>): Observable<Response<ResponseBody>> {
        return analyticsApiService.sendEvents(trackingEvents)
    }

    private fun handleEventsResponse(
        response: Response<ResponseBody>,
        trackingEvents: List<CachedTrackingEvent>
    ): RequestState<Boolean> {
        // Deletion happens before the status is checked, so a batch answered with 207, 400 or any
        // other code is removed from the cache too.
        analyticsDao.deleteEvents(trackingEvents)
        return when {
            response.isSuccessful -> {
                // 207 counts as successful, so it must be caught inside this branch. Throwing
                // turns it into an error state carrying the logged body.
                if (response.code() == 207) {
                    throw MultiStatusAnalyticsEventException(logMultiStatus(response))
                }

                RequestState.success(true)
            }
            response.code() == 400 -> {
                // The error body can only be read once
                val errorSummary = response.errorBody()!!.string()
                crashReporter.logMessage(errorSummary)
                throw InvalidAnalyticsEventException(errorSummary)
            }
            else -> {
                throw HttpException(response)
            }
        }
    }

    private fun extractTrackingEvents(events: List<CachedTrackingEvent>): List<TrackingEvent> {
        return events.map(CachedTrackingEvent::trackingEvent)
    }

    private fun handleEventsError(error: Throwable): RequestState<Boolean> {
        // forceLog is true for every error except network-connection errors.
        val forceLog = error.isNetworkConnectionError().not()
        crashReporter.logException(error, forceLog)
        return RequestState.error(error)
    }

    private fun insertCachedEvent(trackingEvent: TrackingEvent) {
        val cachedTrackingEvent = CachedTrackingEvent(0, trackingEvent)
        analyticsDao.insertEvent(cachedTrackingEvent)
    }

    // Reads the response body once, logs it and returns it
    private fun logMultiStatus(response: Response<ResponseBody>): String {
        val errorSummary = response.body()!!.string()
        crashReporter.logMessage(errorSummary)
        return errorSummary
    }

    /**
     * Returns true for any 2xx response. Otherwise it throws HttpException, so the associate
     * stream fails rather than emitting false.
     */
    private fun checkResponse(response: Response<*>) = when {
        response.isSuccessful -> true
        else -> throw HttpException(response)
    }

}
