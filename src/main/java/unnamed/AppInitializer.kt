/*
 * Contract for a setup step that runs against the Android application.
 */
package unnamed

import android.app.Application

interface AppInitializer {
    fun initialize(app: Application)
}
