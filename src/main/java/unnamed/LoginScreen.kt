/*
 * Names the login activity and builds intents that open it with a mode and a phone flag.
 */
package unnamed

import android.content.Context
import android.content.Intent

object LoginScreen : NamedItem {
    override val name = "com.eldezo.driverApp.login.LoginActivity"

    enum class LoginMode {
        SIGN_IN, SIGN_UP, COMBINED
    }

    fun createIntent(context: Context,
                     mode: LoginMode,
                     isPhoneRequired: Boolean = false): Intent {
        return intentFor(context, this).apply {
            // The enum is stored as a Serializable extra under the key "mode".
            putExtra("mode", mode)
            putExtra("is_phone_required", isPhoneRequired)
        }
    }
}
