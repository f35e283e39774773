package com.ixlarix.android.sdk.account

interface AccountInfoManager {
    /**
     * The id may be null, so implementations must handle both cases.
     */
    fun handleAccountId(id: Long?)
}
