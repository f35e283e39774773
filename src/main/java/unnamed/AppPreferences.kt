/*
 * Stores three boolean toggles in the private "GeneralPrefs" SharedPreferences file. Each reads
 * with a false default and writes through apply().
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context, isInstantApp: InstantAppChecker) : Toggles {

    companion object {
        /**
         * Used as the full key, trailing underscore included.
         */
        private const val HAS_SHOWN_SPLASH = "has_shown_splash_"
        private const val RATE_DIALOG_BEEN_SHOWN = "RATE_DIALOG_BEEN_SHOWN"
        private const val SHOWN_HOME_SCREEN_PERMISSION = "SHOWN_HOME_SCREEN_PERMISSION"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("GeneralPrefs", Context.MODE_PRIVATE)

    /**
     * Backed by the HAS_SHOWN_SPLASH key, not by a key named after the property.
     */
    override var isActive: Boolean
        get() = prefs.getBoolean(HAS_SHOWN_SPLASH, false)
        set(value) = prefs.edit().putBoolean(HAS_SHOWN_SPLASH, value).apply()

    override var isInputEnable: Boolean
        get() = prefs.getBoolean(SHOWN_HOME_SCREEN_PERMISSION, false)
        set(value) = prefs.edit().putBoolean(SHOWN_HOME_SCREEN_PERMISSION, value).apply()

    override var isSelectable: Boolean
        get() = prefs.getBoolean(RATE_DIALOG_BEEN_SHOWN, false)
        set(value) = prefs.edit().putBoolean(RATE_DIALOG_BEEN_SHOWN, value).apply()

    /**
     * Runs after prefs is set, because Kotlin runs initializers in declaration order, so the
     * isActive setter has a preferences file to write to.
     */
    init {
        if (isInstantApp.check()) {
            isActive = true // mark the splash as shown
        }
    }
}
