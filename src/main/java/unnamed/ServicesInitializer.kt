package unnamed

import android.app.Application
import com.ixlarix.android.sdk.Arrive
import androidx.work.Configuration
import androidx.work.WorkManager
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
        // Bluetooth part: the on-demand gate layer, once a process, on the SDK; its payload sender
        // runs on WorkManager, which the libraries' manifest entries would start on a device.
        if (runCatching { ArriveOnDemand.requireInstance() }.isFailure) {
            if (runCatching { WorkManager.getInstance(app) }.isFailure) {
                WorkManager.initialize(app, Configuration.Builder().build())
            }
            ArriveOnDemand.initialize(app)
        }
    }
}
