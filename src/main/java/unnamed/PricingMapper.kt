package unnamed

import com.ixlarix.android.sdk.pricing.Pricing
import java.time.LocalTime

/** A rate's pricing rules (early bird: arrive by, depart after, minimum hours). */
class PricingMapper : Mapper<Pricing, PricingModel> {
    override fun map(model: Pricing) = PricingModel(
        model.id,
        model.isEarlyBird,
        model.arriveBy?.let(LocalTime::parse),
        model.departAfter?.let(LocalTime::parse),
        model.minParkingHours
    )
}
