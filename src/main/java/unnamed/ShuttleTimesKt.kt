/*
 * Finds the on-demand shuttle phone number for trips to or from the venue.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.Time

fun ShuttleTimes.getFromVenueOnDemandPhone(): String? = fromVenue.findOnDemandPhone()

private fun List<Time>?.findOnDemandPhone(): String? {
    if (this.isNullOrEmpty()) return null

    // Returns the phone of the first time that is on demand and has an on-demand phone; it returns
    // null for a null list, an empty list or no match.
    return firstOrNull {
        it.onDemand && it.phone?.onDemand != null
    }?.phone?.onDemand
}

fun ShuttleTimes.getToVenueOnDemandPhone(): String? = toVenue.findOnDemandPhone()
