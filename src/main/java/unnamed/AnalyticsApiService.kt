package unnamed

import com.ixlarix.android.baseapp.analytics.AssociateBody
import com.ixlarix.android.baseapp.analytics.TrackingEvent
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The analytics service (R.string.base_analytics_url, api-key header): event batches (207 means
 * some were refused, 400 that the batch was invalid) and the device's association data.
 */
interface AnalyticsApiService {
    @POST("events")
    fun sendEvents(@Body events: List<TrackingEvent>): Observable<Response<ResponseBody>>

    @POST("associate")
    fun sendAssociate(@Body associateBody: AssociateBody): Observable<Response<ResponseBody>>
}
