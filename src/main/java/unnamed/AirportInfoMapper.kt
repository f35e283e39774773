/*
 * Builds the model for the airport screens from shuttle times and the drop-off and pick-up
 * instructions. The PurchaseOption overload passes the option's own fields to the second overload.
 * Each direction's times are mapped one by one, and its on-demand phone is the first one found
 * among them.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.Time
import com.ixlarix.android.sdk.quote.purchaseoptions.PurchaseOption

/**
 * An airport purchase option's or parking pass's shuttle times and instructions; "to airport" is
 * the shuttle to the venue.
 */
class AirportInfoMapper {
    fun mapAirportInfo(purchaseOption: PurchaseOption): AirportInfoModel = with(purchaseOption) {
        mapAirportInfo(shuttleTimes, dropOffInstructions, pickUpInstructions)
    }

    fun mapAirportInfo(shuttleTimes: ShuttleTimes?, dropOffInstructions: String?, pickUpInstructions: String?): AirportInfoModel {
        // A null shuttleTimes or a null direction gives an empty list, so that direction ends with
        // no times and a null phone.
        val toVenue = shuttleTimes?.toVenue.orEmpty()
        val fromVenue = shuttleTimes?.fromVenue.orEmpty()
        return AirportInfoModel(
            dropOffInstructions = dropOffInstructions,
            pickUpInstructions = pickUpInstructions,
            toAirportShuttleTimes = toVenue.map { it.toShuttleTime() },
            toAirportOnDemandPhone = toVenue.firstNotNullOfOrNull { it.phone?.onDemand },
            fromAirportShuttleTimes = fromVenue.map { it.toShuttleTime() },
            fromAirportOnDemandPhone = fromVenue.firstNotNullOfOrNull { it.phone?.onDemand }
        )
    }

    /**
     * A missing frequency gives a minimum of 0 but a null maximum. The title is always empty here.
     */
    private fun Time.toShuttleTime() = ShuttleTime(
        title = "",
        startTime = startTime,
        endTime = endTime,
        isOnDemand = onDemand,
        minFrequencyInMinutes = frequency?.minimum ?: 0,
        maxFrequencyInMinutes = frequency?.maximum
    )
}
