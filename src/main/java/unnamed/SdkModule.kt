package unnamed

import android.app.Application
import com.ixlarix.android.sdk.ArriveConfig
import com.ixlarix.android.sdk.ble.ArriveBleExtension
import com.ixlarix.android.sdk.ble.integration.IntegrationType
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
        // Bluetooth part: the gate technologies' integration tokens.
        .addExtension(ArriveBleExtension(application, listOf(IntegrationType.BLE_DALMEDEX, IntegrationType.BLE_FLASH, IntegrationType.BLE_VEND, IntegrationType.SOD)))
        .build()
}
