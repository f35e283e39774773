package unnamed

import com.ixlarix.android.baseapp.analytics.AssociateBody
import com.ixlarix.android.baseapp.analytics.TrackingEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * The app's analytics events: cached on the device, sent to the analytics service in batches.
 */
interface AnalyticsRepository {
    fun getCachedEventCount(): Flowable<Int>
    fun cacheTrackingEvent(trackingEvent: TrackingEvent): Completable
    fun sendAssociate(associateBody: AssociateBody): Observable<RequestState<Boolean>>
    fun sendCachedAnalyticsEvents2(maxNumberOfEvents: Int): Observable<RequestState<Boolean>>
}
