/*
 * Converts fee type strings to RateCategory and back for properties marked with FeeTypeQualifier.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.ixlarix.android.sdk.quote.RateCategory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object FeeTypeAdapter {
    @FromJson
    @FeeTypeQualifier
    fun fromJson(type: String?) : RateCategory {
        // Any other string, or null, becomes UNKNOWN.
        return when {
            type == "convenience_fee" -> RateCategory.CONVENIENCE
            type == "fee_rebate" -> RateCategory.REBATE
            else -> RateCategory.UNKNOWN
        }
    }

    @ToJson
    fun toJson(@FeeTypeQualifier type: RateCategory) : String {
        return when (type) {
            RateCategory.CONVENIENCE -> "convenience_fee"
            RateCategory.REBATE -> "fee_rebate"
            // "unknown" reads back as UNKNOWN through the else branch, so all three values survive
            // a round trip.
            RateCategory.UNKNOWN -> "unknown"
        }
    }
}
