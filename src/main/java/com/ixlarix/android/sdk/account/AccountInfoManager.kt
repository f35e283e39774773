package com.ixlarix.android.sdk.account

interface AccountInfoManager {
    /**
     * The id may be null, so implementations must handle both cases.
     */
    fun handleAccountId(id: Long?)

    /** The signed-in account's id, as handleAccountId last kept it; null when signed out. */
    val userId: Long?
}
