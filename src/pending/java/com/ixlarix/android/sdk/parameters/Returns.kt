package com.ixlarix.android.sdk.parameters

import com.ixlarix.android.sdk.internal.addParam

/**
 * Used to indicate which parking options to fetch information for.
 */
data class Returns(
    val offStreetBookableMobile: Boolean = false,
    val offStreetNonBookable: Boolean = false,
    val onDemand: Boolean = false,
    val onStreet: Boolean = false,
    val recommendations: Boolean = false
) {
    /**
     * Only flags that are true are added, always in this order. When all five flags are false, the
     * result is an empty string.
     */
    override fun toString(): String {
        val sb = StringBuilder()

        if (offStreetBookableMobile) {
            sb.addParam("offstreet_bookable_mobile")
        }

        if (offStreetNonBookable) {
            sb.addParam("offstreet_non_bookable")
        }

        if (onDemand) {
            sb.addParam("on_demand")
        }

        if (onStreet) {
            sb.addParam("onstreet")
        }

        if (recommendations) {
            sb.addParam("recommendations")
        }

        return sb.toString()
    }
}
