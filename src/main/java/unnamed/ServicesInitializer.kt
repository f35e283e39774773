package unnamed

import android.app.Application
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ArriveConfig

/**
 * Starts the server SDK with the app's configuration, before any screen calls a service.
 */
class ServicesInitializer(private val sdkConfig: ArriveConfig) : AppInitializer {
    override fun initialize(app: Application) {
        // Already started with this configuration when an earlier Application of the process did it.
        if (runCatching { Arrive.configuration }.getOrNull() !== sdkConfig) {
            Arrive.initialize(sdkConfig)
        }
    }
}
