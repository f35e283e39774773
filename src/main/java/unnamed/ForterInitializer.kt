/*
 * Startup hook whose only action is flushing the given tracking service.
 */
package unnamed

import android.app.Application

class ForterInitializer(private val forterManager: TrackingService) : AppInitializer {
    override fun initialize(application: Application) {
        forterManager.flush()
    }
}
