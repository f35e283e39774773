package unnamed

import android.content.Context
import android.content.Intent

/**
 * The new-password screen that a reset link opens, for the link's e-mail and token.
 */
object PasswordResetIntents : NamedItem {
    override val name = "com.eldezo.driverApp.login.createpassword.CreateNewPasswordActivity"

    fun createIntent(context: Context, resetToken: String, email: String): Intent =
        intentFor(context, this).apply {
            // The keys that CreateNewPasswordActivity reads.
            putExtra("reset_password_token", resetToken)
            putExtra("user_email", email)
        }
}
