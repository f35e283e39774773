package unnamed

import android.app.Application
import javax.inject.Inject

/**
 * Runs every AppInitializer of the graph once, when the application starts.
 */
class AppInitializers @Inject constructor(
    private val initializers: Set<@JvmSuppressWildcards AppInitializer>
) {
    fun initialize(application: Application) {
        initializers.forEach { it.initialize(application) }
    }
}
