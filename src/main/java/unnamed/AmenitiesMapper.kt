package unnamed

import com.ixlarix.android.sdk.quote.purchaseoptions.PurchaseOption
import driverapp.eldezo.com.core.util.ParkingFeature

/** A purchase option's amenities as the parking features the screens show. */
class AmenitiesMapper(private val amenityFeatureMapper: AmenityFeatureMapper) : Mapper<PurchaseOption, List<ParkingFeature>> {
    override fun map(model: PurchaseOption): List<ParkingFeature> = amenityFeatureMapper.map(model.amenities)
}
