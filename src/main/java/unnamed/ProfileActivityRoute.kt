/*
 * Exposes a fully qualified activity class name as a NamedItem and builds an Intent for it by
 * passing itself to intentFor.
 */
package unnamed

import android.content.Context
import android.content.Intent

object ProfileActivityRoute: NamedItem {
    private val activityClassName = "com.eldezo.driverApp.profile.ProfileActivity"

    override val name: String
        get() = activityClassName

    fun createIntent(context: Context): Intent {
        return intentFor(context, this)
    }
}
