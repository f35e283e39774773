/*
 * OkHttp interceptor that passes each request on unchanged and signals the relay when the response
 * has HTTP status 503.
 */
package unnamed

import com.jakewharton.rxrelay2.PublishRelay
import okhttp3.Interceptor
import okhttp3.Response

class MaintenanceInterceptor(private val maintenanceErrorPublishRelay: PublishRelay<Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())
        // Any other status, including other 5xx codes, returns with no signal.
        if (response.code == 503) {
            maintenanceErrorPublishRelay.accept(0)
        }
        return response
    }
}
