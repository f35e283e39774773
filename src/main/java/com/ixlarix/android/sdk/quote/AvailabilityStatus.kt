package com.ixlarix.android.sdk.quote

/**
 * Possible values for the availability of a particular [Quote].
 */
enum class AvailabilityStatus {

    /**
     * The [Quote] is available.
     */
    AVAILABLE,

    /**
     * Usage of this quote is limited.
     */
    LIMITED,

    /**
     * The [Quote] is not available currently.
     */
    UNAVAILABLE
}
