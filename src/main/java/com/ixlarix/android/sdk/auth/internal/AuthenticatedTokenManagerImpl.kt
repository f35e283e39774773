/*
 * Keeps a bearer token, a refresh token and an expiration in seconds in a private
 * SharedPreferences file that is opened on first use, and derives login state from them. Getters
 * read the preferences on each call, so changes made by update and clear show at once.
 * isLoggedInFlow builds a new pipeline on each access: a preference listener feeds the stored
 * token into a MutableStateFlow, LoginStateFlow turns each token into a validity check, and
 * stateIn shares the result in the library coroutine scope.
 */
package com.ixlarix.android.sdk.auth.internal

import android.content.Context
import android.content.SharedPreferences
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.account.AccountInfoManager
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn

class AuthenticatedTokenManagerImpl(
    context: Context,
    private val accountInfoManager: AccountInfoManager,
) : AuthenticatedTokenManager {

    /**
     * The preferences file is opened only when it is first read, and AuthPreferencesSupplier is
     * the initializer that opens it.
     */
    private val authPreferences: Lazy<SharedPreferences> = lazy(AuthPreferencesSupplier(context))

    override val bearerToken: String?
        get() = getAuthPreferences().getString(PREF_AUTH_TOKEN, null)

    override val refreshToken: String?
        get() = getAuthPreferences().getString(PREF_AUTH_REFRESH_TOKEN, null)

    override val expirationInSeconds: Long?
        get() = getAuthPreferences().getLong(PREF_AUTH_TOKEN_EXPIRATION, -1L).let {
            // -1 is the default for a missing key and maps to null, so a stored expiration of -1
            // also reads as null.
            if (it == -1L) null
            else it
        }

    /**
     * Each read calls isTokenValid() directly. So this
     * checks the stored token and expiration at call time.
     */
    override val isLoggedIn: Boolean
        get() = isTokenValid()

    override val isLoggedInFlow: StateFlow<Boolean>
        get() {
            // The state flow drops equal values, so writing the same token string again does not
            // trigger a new check.
            val flow = MutableStateFlow(bearerToken)
            val listener =
                SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                    if (PREF_AUTH_TOKEN == key) {
                        flow.value = bearerToken
                    }
                }
            getAuthPreferences().registerOnSharedPreferenceChangeListener(listener)
            // A MutableStateFlow never completes, so the listener is removed only when collection
            // is cancelled, such as when WhileSubscribed stops the upstream after the last
            // subscriber leaves.
            val onPreferenceChanged =
                flow.onCompletion { getAuthPreferences().unregisterOnSharedPreferenceChangeListener(listener) }
            return LoginStateFlow(
                onPreferenceChanged,
                this@AuthenticatedTokenManagerImpl
            ).stateIn(
                Arrive.configuration.libraryCoroutineScope, SharingStarted.WhileSubscribed(), isTokenValid()
            )
        }

    override fun update(
        bearerToken: String,
        refreshToken: String,
        expiration: Long
    ) {
        // All three keys go into one editor, and apply() makes them visible in memory together
        // before the disk write finishes.
        getAuthPreferences().edit().apply {
            putString(PREF_AUTH_TOKEN, bearerToken)
            putString(PREF_AUTH_REFRESH_TOKEN, refreshToken)
            putLong(PREF_AUTH_TOKEN_EXPIRATION, expiration)
        }.apply()
    }

    override fun clear() {
        getAuthPreferences().edit().apply {
            remove(PREF_AUTH_TOKEN)
            remove(PREF_AUTH_REFRESH_TOKEN)
            remove(PREF_AUTH_TOKEN_EXPIRATION)
        }.apply()
        accountInfoManager.handleAccountId(null)
    }

    private fun getAuthPreferences() = authPreferences.value

    /**
     * Valid only with an expiration not yet passed, compared in whole seconds, and a non-empty
     * token. At 1000999 ms the time is 1000 s, so an expiration of 1000 is valid and 999 is not. A
     * missing expiration gives false.
     */
    private fun isTokenValid() =
        expirationInSeconds?.let { (System.currentTimeMillis() / 1000) <= it } == true && !bearerToken.isNullOrEmpty()

    // Re-evaluates the login state each time the stored bearer token is emitted.
    private class LoginStateFlow(
        private val flow: Flow<String?>,
        private val manager: AuthenticatedTokenManagerImpl
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            val stateCollector = LoginStateCollector(collector, manager)
            flow.collect(stateCollector)
        }

        private class LoginStateCollector(
            val collector: FlowCollector<Boolean>,
            val manager: AuthenticatedTokenManagerImpl
        ) :
            FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                // The emitted token is ignored and validity is recomputed, which also rechecks the
                // expiration.
                collector.emit(manager.isTokenValid())
            }
        }
    }

    private class AuthPreferencesSupplier(private val context: Context) :
        () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            return context.getSharedPreferences(PREF_AUTH, Context.MODE_PRIVATE)
        }
    }

    companion object {

        private const val PREF_AUTH = "arrive_api"
        private const val PREF_AUTH_REFRESH_TOKEN = "auth_refresh_token"
        private const val PREF_AUTH_TOKEN = "auth_token"
        private const val PREF_AUTH_TOKEN_EXPIRATION = "auth_expiration"
    }
}
