package unnamed

import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import io.belrirel.sdk.cache.models.BeaconRange
import io.belrirel.sdk.cache.models.GaragePayload
import io.belrirel.sdk.cache.models.Lane

/**
 * A Vend garage as the location lists it, in the gate SDK's cache form: its lanes by lane number, each
 * with its gateway and the signal range of each of its beacons.
 */
object GarageMapper {
    fun toGaragePayload(garageInfo: VendGarageInfo) = GaragePayload(
        name = garageInfo.name,
        slug = garageInfo.slug,
        laneInfo = garageInfo.laneInfo.associate { lane ->
            lane.laneNumber to Lane(
                gatewayID = lane.gatewayId,
                gatewayPublicKey = lane.gatewayPublicKey,
                isEntry = lane.isEntry,
                ranges = lane.ranges.associate { it.beaconId to BeaconRange(max = it.max, min = it.min) }
            )
        }
    )
}
