/*
 * Persists the current account's user id in private SharedPreferences behind AccountInfoManager:
 * handleAccountId writes or clears the id, and userId reads it back.
 */
package com.ixlarix.android.sdk.account.internal

import android.content.Context
import android.content.SharedPreferences
import com.ixlarix.android.sdk.account.AccountInfoManager

/**
 * Stores account info.
 */
internal class AccountInfoStore(
    context: Context
) : AccountInfoManager {

    /**
     * Lazy, so the preferences file is opened on first access rather than at construction.
     */
    private val preferences = lazy { context.getSharedPreferences(NAME, Context.MODE_PRIVATE) }
    private val accountInfoPreferences: SharedPreferences get() = preferences.value

    /**
     * The contains check lets an absent id read as null while a stored 0 still reads as 0.
     */
    override val userId: Long?
        get() = if (accountInfoPreferences.contains(USER_ID_KEY)) accountInfoPreferences.getLong(USER_ID_KEY, 0) else null

    override fun handleAccountId(accountId: Long?) {
        if (accountId != null) {
            accountInfoPreferences.edit().putLong(USER_ID_KEY, accountId).apply()
        } else {
            // After removal, userId returns null again.
            accountInfoPreferences.edit().remove(USER_ID_KEY).apply()
        }
    }
    companion object {

        const val NAME = "arrive_account_info"

        const val USER_ID_KEY = "user_id"
    }
}
