/*
 * Turns five flags, each choosing a kind of parking option to fetch, into a list of names joined
 * by appendWithSpace.
 */
package com.ixlarix.android.sdk.parameters

import com.ixlarix.android.sdk.internal.appendWithSpace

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
     * Names follow the order the fields are declared in, and any flag left false is skipped.
     */
    override fun toString(): String {
        val sb = StringBuilder()

        if (offStreetBookableMobile) {
            sb.appendWithSpace("offstreet_bookable_mobile")
        }

        if (offStreetNonBookable) {
            sb.appendWithSpace("offstreet_non_bookable")
        }

        if (onDemand) {
            sb.appendWithSpace("on_demand")
        }

        if (onStreet) {
            sb.appendWithSpace("onstreet")
        }

        if (recommendations) {
            sb.appendWithSpace("recommendations")
        }

        // When all five flags are false this returns an empty string.
        return sb.toString()
    }
}
