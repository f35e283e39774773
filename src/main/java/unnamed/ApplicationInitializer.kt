/*
 * Implements the application initializer hook with an empty body, so calling it does nothing.
 */
package unnamed

import android.app.Application

class ApplicationInitializer : AppInitializer {

    override fun initialize(application: Application) {
    }
}
