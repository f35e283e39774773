/*
 * Decides whether the user is near a location, only for locations that ask for that check.
 * Locations that don't need the check give IRRELEVANT. Otherwise the provider's latest position is
 * compared with the location's coordinates, giving NEARBY or NOT_NEARBY. A missing position gives
 * UNKNOWN.
 */
package unnamed

import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class OslStartUserLocationCheckUseCase(
    private val userLocationProvider: UserLocationProvider,
) : Transform<OslStartUserLocationCheckUseCase.Params, Proximity>() {

    override fun invoke(params: Params): Single<Proximity> = when {
        params.location.needsUserLocationCheck() -> when {
            userLocationProvider.hasLocation -> rxSingle {
                val userLocation = userLocationProvider.locationStateFlow.value
                // A position can exist with either coordinate null; that case is UNKNOWN rather
                // than a distance.
                if (userLocation.latitude != null && userLocation.longitude != null) {
                    val distance = Coordinates(userLocation.latitude!!, userLocation.longitude!!)
                        .distanceTo(params.location.coordinates)
                    // The cut-off is one mile, converted to meters by DistanceFormatter. A
                    // distance exactly equal to it counts as NEARBY.
                    if (distance > DistanceFormatter.milesToMeters(1.0)) {
                        Proximity.NOT_NEARBY
                    } else {
                        Proximity.NEARBY
                    }
                } else {
                    Proximity.UNKNOWN
                }
            }
            else -> Single.just(Proximity.UNKNOWN)
        }
        else -> Single.just(Proximity.IRRELEVANT)
    }

    data class Params(val location: LocationModel)
}
