/*
 * Keeps the public bearer token and its expiration in a private SharedPreferences file. update and
 * clear write both keys together through apply(), and the getters return null when a key is
 * absent.
 */
package com.ixlarix.android.sdk.data

import android.content.Context
import com.ixlarix.android.sdk.auth.PublicTokenManager

/**
 * @suppress
 * PublicTokenManager backed by SharedPreferences
 */
internal class PrefsPublicTokenManager(context: Context) : PublicTokenManager {

    private val preferences by lazy {
        context.getSharedPreferences("arrive_api", Context.MODE_PRIVATE)
    }

    override fun clear() {
        preferences.edit()
            .remove("public_token")
            .remove("public_expiration")
            .apply()
    }

    override val bearerToken: String?
        get() = preferences.getString("public_token", null)

    override val expirationInSeconds: Long?
        get() {
            // -1 marks a missing expiration, so a stored value of -1 also reads back as null.
            val expiration = preferences.getLong("public_expiration", -1L)
            return if (expiration == -1L) null else expiration
        }

    override fun update(bearerToken: String, expiration: Long) {
        preferences.edit()
            .putString("public_token", bearerToken)
            .putLong("public_expiration", expiration)
            .apply()
    }
}
