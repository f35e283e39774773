package unnamed

import io.reactivex.subjects.Subject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Posts server events seen in responses to the app's event relay: a 503 answer means the service
 * is down for maintenance.
 */
class ResponseEventInterceptor(private val eventRelay: Subject<Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 503) {
            eventRelay.onNext(response.code)
        }
        return response
    }
}
