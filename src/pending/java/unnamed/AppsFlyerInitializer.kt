/*
 * At application start, turns on AppsFlyer debug logging only when the configuration reports debug
 * mode, then calls clear on the injected BookingController.
 */
package unnamed

import android.app.Application
import com.appsflyer.AppsFlyerLib

class AppsFlyerInitializer(
    private val appsFlyerManager: BookingController,
    private val configurationManager: ConfigurationManager
) : AppInitializer {
    override fun initialize(application: Application) {
        if (configurationManager.isDebugMode()) {
            AppsFlyerLib.getInstance().setDebugLog(true)
        }

        appsFlyerManager.clear()
    }
}
