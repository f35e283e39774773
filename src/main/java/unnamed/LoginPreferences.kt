/*
 * Implements AuthenticationManager by splitting its state across two stores. Email, identifier and
 * the guest flag live in the private SharedPreferences file LOGIN_PREFS. Login status and tokens
 * are delegated to AuthenticatedTokenManager. Writes use apply(), so they reach disk
 * asynchronously. Guest mode is reported only while no authenticated login exists.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.PublicTokenManager
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

class LoginPreferences(
    context: Context,
    private val publicTokens: PublicTokenManager,
    private val authTokens: AuthenticatedTokenManager
) : AuthenticationManager {
    companion object {
        private const val LOGIN_PREFS = "LOGIN_PREFS"
        private const val EMAIL_LOGIN_STATE = "login_email"
        private const val IDENTIFIER_LOGIN_STATE = "login_identifier"
        private const val GUEST_MODE_STATE = "guest_mode"
    }

    private var prefs: SharedPreferences = context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE)

    /**
     * Gets saved email
     * @return String email
     */
    override fun getEmail() = prefs.getString(EMAIL_LOGIN_STATE, "") as String

    override fun setEmail(value: String) {
        prefs.edit().putString(EMAIL_LOGIN_STATE, value).apply()
    }

    /**
     * Returns the empty string when no identifier has been stored.
     */
    override fun getIdentifier() = prefs.getString(IDENTIFIER_LOGIN_STATE, "") as String

    override fun setIdentifier(value: String) {
        prefs.edit().putString(IDENTIFIER_LOGIN_STATE, value).apply()
    }

    override fun setGuestMode(value: Boolean) {
        prefs.edit().putBoolean(GUEST_MODE_STATE, value).apply()
    }

    /**
     * Determines if the user is logged in according to the authenticated token manager
     * @return Boolean
     */
    override fun isLoggedInNow(): Boolean = authTokens.isLoggedIn

    override fun isLoggedIn(): Observable<Boolean> {
        // Bridges the token manager's login-state flow into an RxJava Observable through the rx2
        // interop.
        return authTokens
            .isLoggedInFlow
            .asObservable()
    }

    /**
     * Determines if the user is in guest mode
     * @return Boolean
     */
    override fun isGuestMode(): Boolean {
        // A stored true is overridden once authTokens reports a login, so both conditions must
        // hold.
        return prefs.getBoolean(GUEST_MODE_STATE, false) && !isLoggedInNow()
    }

    override fun updateTokens(bearerToken: String, refreshToken: String, expiration: Long) {
        authTokens.update(bearerToken, refreshToken, expiration)
    }

    override fun clear() {
        authTokens.clear()
        // The email is reset to the empty string, matching getEmail's default, while the
        // identifier and guest flag are left as stored.
        setEmail("")
    }
}
