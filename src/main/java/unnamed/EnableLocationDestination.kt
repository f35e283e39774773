/*
 * Names an activity by its fully qualified class name, so intentFor can build an Intent that opens
 * that activity.
 */
package unnamed

import android.content.Context
import android.content.Intent

object EnableLocationDestination : NamedItem {

    private val ACTIVITY_CLASS_NAME =
        "com.eldezo.driverApp.onboarding.location.EnableLocationActivity"

    override val name: String
        get() = ACTIVITY_CLASS_NAME

    fun createIntent(context: Context): Intent {
        return intentFor(context, this)
    }
}
