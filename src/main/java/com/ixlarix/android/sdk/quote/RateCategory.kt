/*
 * Defines three rate category constants: CONVENIENCE, REBATE and UNKNOWN.
 */
package com.ixlarix.android.sdk.quote

enum class RateCategory {
    CONVENIENCE,
    REBATE,
    UNKNOWN
}
