package unnamed

import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.Quote
import java.time.ZonedDateTime

class QuoteOnDemandMapper(
    private val amenitiesMapper: AmenityFeatureMapper,
    private val optionsMapper: OptionMapper
) : Mapper<Quote, List<OnDemandOptionModel>> {

    /**
     * Any malformed timestamp string makes ZonedDateTime.parse throw, failing the whole quote
     * rather than one option.
     */
    override fun map(from: Quote): List<OnDemandOptionModel> {
        val currency = from.location.currency
        // One model per on-demand option, in the quote's order; the location currency applies to
        // every price.
        return from.onDemandOptions.map {

            val vehicleSizeAddons = it.addOns.vehicleSize.options
            val generalAddons = it.addOns.general.options

            OnDemandOptionModel(
                id = it.id,
                price = Money.create(currency, it.price),
                minStart = ZonedDateTime.parse(it.minStart),
                startTime = ZonedDateTime.parse(it.startTime),
                maxEnd = ZonedDateTime.parse(it.maxEnd),
                arriveBy = if (it.arriveBy != null) ZonedDateTime.parse(it.arriveBy) else null,
                departAfter = if (it.departAfter != null) ZonedDateTime.parse(it.departAfter) else null,
                openableWindowEnd = ZonedDateTime.parse(it.openableWindowEnd),
                closableWindowEnd = ZonedDateTime.parse(it.closableWindowEnd),
                isEarlyBird = it.isEarlyBird,
                disclaimers = it.disclaimers,
                amenityFeatures = amenitiesMapper.toFeatures(it.amenities),
                minParkingHours = it.minParkingHours,
                optionals = optionsMapper.mapOptions(vehicleSizeAddons, currency),
                additionalOptions = optionsMapper.mapOptions(generalAddons, currency)
                    .sortedWith(compareBy { addon -> addon.price }),
                pricingSegmentIds = it.pricingSegments.map(PricingSegment::id)
            )
        }
    }
}
