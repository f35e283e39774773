/*
 * Sets the api-key header on each OkHttp request, replacing any earlier value, then proceeds.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

internal class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("api-key", apiKey).build())
}
