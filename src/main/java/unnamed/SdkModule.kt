package unnamed

import android.app.Application
import com.ixlarix.android.sdk.ArriveConfig
import okhttp3.OkHttpClient

/**
 * Builds the SDK's configuration from the app's client id, payment key, user agent and HTTP client.
 */
class SdkModule {
    fun provideSdkConfig(
        application: Application,
        networkSettings: NetworkSettings,
        clientId: String,
        clientSecret: String,
        userAgent: String,
        okHttpClient: OkHttpClient
    ): ArriveConfig = ArriveConfig.Builder(application, clientId)
        .setEnvironment(networkSettings.environment)
        .setPaymentAuthorizationToken(clientSecret)
        .setUserAgent(userAgent)
        .setOkHttpClient(okHttpClient)
        .build()
}
