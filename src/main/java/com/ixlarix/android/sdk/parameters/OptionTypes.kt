/*
 * Turns three option-type flags into a list of option names, joined by appendWithSpace in a fixed
 * order.
 */
package com.ixlarix.android.sdk.parameters

import com.ixlarix.android.sdk.internal.appendWithSpace

/**
 * Represents the available option types for a location.
 */
data class OptionTypes(val bookable: Boolean = false, val nonBookable: Boolean = false, val onDemand: Boolean = false) {
    override fun toString(): String {
        val sb = StringBuilder()

        if (bookable) {
            sb.appendWithSpace("bookable")
        }

        if (nonBookable) {
            sb.appendWithSpace("non_bookable")
        }

        if (onDemand) {
            sb.appendWithSpace("on_demand")
        }

        // With every flag false nothing is appended, so the result is an empty string.
        return sb.toString()
    }
}
