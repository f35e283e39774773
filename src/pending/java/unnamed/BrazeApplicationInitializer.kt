/*
 * At application start, optionally switches Braze logging to verbose and then starts the SDK
 * through brazeManager.
 */
package unnamed

import android.app.Application
import android.util.Log

class BrazeApplicationInitializer(
    private val brazeManager: BrazeManager,
    private val configurationManager: ConfigurationManager
) : AppInitializer {

    override fun initialize(application: Application) {
        // Enable verbose logging when configured
        if (configurationManager.isEnabled()) {
            // The log level is set before start, so messages logged during start already use
            // verbose level.
            BrazeLogger.setLogLevel(Log.VERBOSE)
        }

        // Start Braze SDK
        brazeManager.start()
    }
}
