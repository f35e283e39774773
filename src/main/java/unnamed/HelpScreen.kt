/*
 * Gives the help activity's class name as this item's name and passes itself to intentFor for the
 * Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent

object HelpScreen : NamedItem {
    private const val ACTIVITY_CLASS_NAME = "com.eldezo.driverApp.home.more.help.HelpActivity"

    override val name: String
        get() = ACTIVITY_CLASS_NAME

    fun createIntent(context: Context): Intent = intentFor(context, this)
}
