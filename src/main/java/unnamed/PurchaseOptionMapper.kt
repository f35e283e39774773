/*
 * Turns an SDK Quote into a list of ParkingRate values, one per purchase option, sorted by base
 * price. mapQuote reads the venue flag, the start and end times and the currency from the quote
 * once, then passes them with each option to mapPurchaseOption. mapPurchaseOption copies some
 * fields directly and hands amenities, fees, add-on options and airport details to the four
 * injected mappers. The quote-level times serve as fallbacks for some of an option's times and
 * take precedence for others. The class holds no mutable state.
 */
package unnamed

import com.ixlarix.android.sdk.common.CancellableStatus
import com.ixlarix.android.sdk.quote.AvailabilityStatus
import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.Quote
import com.ixlarix.android.sdk.quote.SpaceAvailability
import com.ixlarix.android.sdk.quote.purchaseoptions.PurchaseOption
import driverapp.eldezo.com.core.util.AvailabilityStatus2
import java.time.ZonedDateTime

internal class PurchaseOptionMapper(
    private val purchaseOptionsToAmenitiesMapper: AmenitiesMapper,
    private val feesMapper: FeeBreakdownCalculator,
    private val optionMapper: OptionMapper,
    private val airportInfoMapper: AirportInfoMapper
) {
    private fun mapCancellation(cancellableStatus: CancellableStatus): CancellableStatus2 =
        CancellableStatus2(
            isCancellableNow = cancellableStatus.isCancellableNow,
            message = cancellableStatus.message
        )

    /**
     * startTime and endTime prefer the option's own startTime and maxEnd and fall back to the
     * quote times, while arrivalTime and departureTime prefer the quote times and fall back to the
     * option's startTime and endTime, so each pair needs at least one non-null source for parsing
     * to succeed.
     */
    private fun mapPurchaseOption(
        purchaseOption: PurchaseOption,
        parkingStartDateTime: String?,
        parkingEndDateTime: String?,
        isEnhancedAirport: Boolean,
        currencyCode: String
    ): ParkingRate {
        // vehicleSizeOptions is reused below, so a required vehicle size with no options, for
        // example isRequired true and an empty list, yields isVehicleSizeRequired false.
        val vehicleSizeOptions = purchaseOption.addOns.vehicleSize.options
        val generalOptions = purchaseOption.addOns.general.options

        // airportInfo is filled only for enhanced airports, and add-ons are ordered by ascending
        // price.
        return ParkingRate(
            id = purchaseOption.id,
            name = purchaseOption.name,
            basePrice = Price.of(currencyCode, purchaseOption.basePrice),
            breakdownPrice = feesMapper.splitFees(purchaseOption.fees, currencyCode),
            startTime = ZonedDateTime.parse(purchaseOption.startTime ?: parkingStartDateTime),
            endTime = ZonedDateTime.parse(purchaseOption.maxEnd ?: parkingEndDateTime),
            arrivalTime = if (parkingStartDateTime != null) ZonedDateTime.parse(parkingStartDateTime) else ZonedDateTime.parse(purchaseOption.startTime),
            departureTime = if (parkingEndDateTime != null) ZonedDateTime.parse(parkingEndDateTime) else ZonedDateTime.parse(purchaseOption.endTime),
            isUnobstructed = purchaseOption.amenities.isUnobstructed,
            features = purchaseOptionsToAmenitiesMapper.map(purchaseOption),
            disclaimers = purchaseOption.disclaimers,
            capturePlate = purchaseOption.restrictions.capturePlate,
            cancellationStatus = mapCancellation(purchaseOption.cancellableStatus),
            airportInfo = if (isEnhancedAirport) airportInfoMapper.mapAirportInfo(purchaseOption) else null,
            availabilityStatus = mapAvailability(purchaseOption.spaceAvailability),
            vehicleSize = optionMapper.mapOptions(vehicleSizeOptions, currencyCode),
            addOns = optionMapper.mapOptions(generalOptions, currencyCode).sortedBy { it.price },
            pricingSegmentModel = mapPricingSegments(purchaseOption.pricingSegments),
            isVehicleSizeRequired = purchaseOption.addOns.vehicleSize.isRequired && vehicleSizeOptions.isNotEmpty()
        )

    }

    /**
     * Only UNAVAILABLE becomes SOLD_OUT, and every other status counts as AVAILABLE.
     */
    private fun mapAvailability(spaceAvailability: SpaceAvailability): AvailabilityStatus2 = when (spaceAvailability.status) {
        AvailabilityStatus.UNAVAILABLE -> AvailabilityStatus2.SOLD_OUT
        else -> AvailabilityStatus2.AVAILABLE
    }

    /**
     * Keeps segment order, and isEventPricing is true only on an exact, case-sensitive match with
     * EVENT_PRICING_TYPE.
     */
    private fun mapPricingSegments(pricingSegments: List<PricingSegment>): List<PricingSegmentModel> =
        pricingSegments.map { segment ->
            PricingSegmentModel(
                id = segment.id,
                isEventPricing = segment.pricingType == EVENT_PRICING_TYPE
            )
        }

    /**
     * A quote without a venue counts as not an enhanced airport, and an empty purchaseOptions list
     * gives an empty result. sortedBy is stable, so options with equal base prices keep their
     * quote order.
     */
    fun mapQuote(quote: Quote): List<ParkingRate> {
        val isEnhancedAirport = quote.venue?.isEnhancedAirport ?: false

        return quote.purchaseOptions
            .map { purchaseOption ->
                mapPurchaseOption(
                    purchaseOption = purchaseOption,
                    parkingStartDateTime = quote.startTime,
                    parkingEndDateTime = quote.endTime,
                    isEnhancedAirport = isEnhancedAirport,
                    currencyCode = quote.location.currency
                )
            }
            .sortedBy { it.basePrice }
    }

    companion object {
        private const val EVENT_PRICING_TYPE = "EventPricing"
    }
}
