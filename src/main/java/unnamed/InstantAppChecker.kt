package unnamed

import android.content.Context
import android.os.Build
import javax.inject.Inject

/**
 * Tells whether the app runs as an instant app, which installs its feature modules on demand.
 */
class InstantAppChecker @Inject constructor(private val context: Context) {
    fun check(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp
}
