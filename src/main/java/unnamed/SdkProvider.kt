/*
 * Initializes the SDK against the staging environment on the first getClient call, then returns
 * the same VendSdk object each time.
 */
package unnamed

import android.content.Context

object SdkProvider {

    private const val clientId: String = "YOUR_CLIENT_ID"
    private const val encodedKey: String = "YOUR_PRIVATE_KEY"

    private var initialized: Boolean = false

    fun getClient(context: Context): VendSdk {
        if (!initialized) {
            VendSdk.initialize(context, CloudEnvironment.STAGING, clientId, encodedKey)
            initialized = true
        }
        return VendSdk
    }
}
