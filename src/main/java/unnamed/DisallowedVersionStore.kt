/*
 * Persists the details of a disallowed-version notice in a private SharedPreferences file, exposed
 * through PreferenceStore properties. The property names differ from the keys behind them. Each
 * setter writes with apply, so a later read sees the new value at once while the disk write may
 * still be pending. Missing entries read back as empty strings or 0.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class DisallowedVersionStore(context: Context) : PreferenceStore {

    /**
     * Preference file name and keys; renaming any of them leaves values saved earlier unreadable.
     */
    companion object {
        private const val STORE = "disallowed_app_versions"
        private const val TITLE = "disallowed_title"
        private const val BODY = "disallowed_body"
        private const val LINK = "disallowed_link"
        private const val MIN_VERSION = "min_version"
    }

    private val preferences: SharedPreferences =
            context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    /**
     * token is stored under the title key.
     */
    override var token: String
        get() = preferences.getString(TITLE, "") ?: ""
        set(value) = preferences.edit().putString(TITLE, value).apply()

    /**
     * name is stored under the link key.
     */
    override var name: String
        get() = preferences.getString(LINK, "") ?: ""
        set(value) = preferences.edit().putString(LINK, value).apply()

    /**
     * label is stored under the body key.
     */
    override var label: String
        get() = preferences.getString(BODY, "") ?: ""
        set(value) = preferences.edit().putString(BODY, value).apply()

    /** minimum app version */
    override var expiresAt: Long
        get() = preferences.getLong(MIN_VERSION, 0)
        set(value) = preferences.edit().putLong(MIN_VERSION, value).apply()

    /** minimum os version */
    override var createdAt: Long
        get() = preferences.getLong("min_os_version", 0)
        set(value) = preferences.edit().putLong("min_os_version", value).apply()
}
