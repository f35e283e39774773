/*
 * Turns a Quote into one OnDemandOptionModel per on-demand option and keeps the quote's option
 * order. Timestamp strings are parsed into ZonedDateTime values. Amenities go to the injected
 * amenity mapper and add-ons go to the injected option mapper. The location's currency is read
 * once and applied to every option price and add-on.
 */
package unnamed

import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.Quote
import java.time.ZonedDateTime

class QuoteOnDemandMapper(
    private val amenitiesMapper: AmenityFeatureMapper,
    private val optionsMapper: OptionMapper
) : Mapper<Quote, List<OnDemandOptionModel>> {

    override fun map(from: Quote): List<OnDemandOptionModel> {
        // Every Price and add-on in the result uses this one currency.
        val currency = from.location.currency
        // Each mapped option holds separate vehicle-size and general add-on lists, and both lists
        // go through optionsMapper.
        return from.onDemandOptions.map {

            val vehicleSizeAddons = it.addOns.vehicleSize.options
            val generalAddons = it.addOns.general.options

            // ZonedDateTime.parse throws DateTimeParseException on a malformed string, and that
            // aborts the whole mapping. endDateTime is taken from maxEnd. arriveBy and departAfter
            // stay null when absent. Only general add-ons are sorted, by ascending price, and this
            // needs price to be Comparable. The sort is stable, so add-ons with equal prices keep
            // their source order. Vehicle-size add-ons keep the order optionsMapper returns.
            OnDemandOptionModel(
                id = it.id,
                price = Price.of(currency, it.price),
                minStartDateTime = ZonedDateTime.parse(it.minStart),
                startDateTime = ZonedDateTime.parse(it.startTime),
                endDateTime = ZonedDateTime.parse(it.maxEnd),
                arriveByDateTime = if (it.arriveBy != null) ZonedDateTime.parse(it.arriveBy) else null,
                departAfterDateTime = if (it.departAfter != null) ZonedDateTime.parse(it.departAfter) else null,
                openableWindowEndDateTime = ZonedDateTime.parse(it.openableWindowEnd),
                closableWindowEndDateTime = ZonedDateTime.parse(it.closableWindowEnd),
                isEarlyBird = it.isEarlyBird,
                disclaimers = it.disclaimers,
                amenities = amenitiesMapper.map(it.amenities),
                minParkingHours = it.minParkingHours,
                vehicleSizeAddOns = optionsMapper.mapOptions(vehicleSizeAddons, currency),
                optionalAddOns = optionsMapper.mapOptions(generalAddons, currency)
                    .sortedWith(compareBy { addon -> addon.price }),
                pricingSegmentIds = it.pricingSegments.map(PricingSegment::id)
            )
        }
    }
}
