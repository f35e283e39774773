/*
 * Turns a list of amenities into a list of parking features by testing a series of flags read from
 * the whole list, with each true flag adding one feature.
 */
package unnamed

import com.ixlarix.android.sdk.common.Amenity
import driverapp.eldezo.com.core.util.ParkingFeature

class AmenityFeatureMapper : Mapper<List<Amenity>, List<ParkingFeature>> {

    override fun map(model: List<Amenity>): List<ParkingFeature> {
        // The result keeps the order of the checks below, holds each feature at most once, and is
        // empty when no flag is set. The indoor and outdoor flags are tested separately, so
        // COVERED and UNCOVERED can both appear.
        val features = mutableListOf<ParkingFeature>()

        if (model.hasVehicleCharging) {
            features.add(ParkingFeature.ELECTRIC_CHARGING)
        }
        if (model.isAttended) {
            features.add(ParkingFeature.ONSITE_STAFF)
        }
        if (model.hasHandicap) {
            features.add(ParkingFeature.ACCESSIBLE)
        }
        if (model.isOutdoor) {
            features.add(ParkingFeature.UNCOVERED)
        }
        if (model.isIndoor) {
            features.add(ParkingFeature.COVERED)
        }
        if (model.hasValetService) {
            features.add(ParkingFeature.VALET)
        }
        if (model.hasValet) {
            features.add(ParkingFeature.SELF_PARKING)
        }
        if (model.hasTailgate) {
            features.add(ParkingFeature.TAILGATING)
        }
        if (model.isReentry) {
            features.add(ParkingFeature.RE_ENTRY)
        }
        if (model.hasSecurity) {
            features.add(ParkingFeature.SECURITY)
        }

        return features
    }
}
