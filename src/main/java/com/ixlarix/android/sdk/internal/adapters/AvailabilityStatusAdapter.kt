/*
 * Converts availability strings to AvailabilityStatus for properties marked with
 * AvailabilityStatusQualifier, in both directions. Moshi finds the two methods by their FromJson
 * and ToJson annotations once this object is registered.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.ixlarix.android.sdk.quote.AvailabilityStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object AvailabilityStatusAdapter {
    @FromJson
    @AvailabilityStatusQualifier
    fun fromJson(status: String?) : AvailabilityStatus {
        // Reading is lenient: null, unknown or differently cased text such as "Available" all
        // become UNAVAILABLE.
        return when (status) {
            "available" -> AvailabilityStatus.AVAILABLE
            "limited" -> AvailabilityStatus.LIMITED
            "unavailable" -> AvailabilityStatus.UNAVAILABLE
            else -> AvailabilityStatus.UNAVAILABLE
        }
    }

    @ToJson
    fun toJson(@AvailabilityStatusQualifier status: AvailabilityStatus) : String {
        return when (status) {
            AvailabilityStatus.AVAILABLE -> "available"
            AvailabilityStatus.LIMITED -> "limited"
            AvailabilityStatus.UNAVAILABLE -> "unavailable"
        }
    }
}
