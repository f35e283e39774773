package unnamed

import android.content.Context
import com.ixlarix.android.sdk.Environment

/**
 * The app as its users run it talks to production; the base URL itself can still be pointed
 * elsewhere by the SDK's base URL setting (see com.ixlarix.android.sdk.internal.getBaseUrl).
 */
class NetworkSettingsImpl(private val context: Context) : NetworkSettings {
    override val environment: Environment = Environment.PRODUCTION
}
