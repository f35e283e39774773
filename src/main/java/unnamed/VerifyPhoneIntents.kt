/*
 * Builds the Intent for the phone verification screen, identified by a fully qualified activity
 * class name that is exposed as name.
 */
package unnamed

import android.content.Context
import android.content.Intent

object VerifyPhoneIntents : NamedItem {
    private val activityClassName = "com.eldezo.driverApp.verifyphone.VerifyPhoneActivity"

    override val name get() = activityClassName

    fun createIntent(context: Context,
                     account: UserAccount? = null,
                     skipConfirm: Boolean = false,
                     isFlashVerification: Boolean = false): Intent {
        // Adds three extras under fixed keys; with no extra arguments the account is null and both
        // flags are false.
        val intent = intentFor(context, this)

        intent.apply {
            putExtra("extra_account", account)
            putExtra("extra_skip_confirm", skipConfirm)
            putExtra("extra_is_flash_verification", isFlashVerification)
        }

        return intent
    }
}
