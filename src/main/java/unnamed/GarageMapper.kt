/*
 * Converts a VendGarageInfo into a GaragePayload, turning its lane list into a map keyed by lane
 * number and each lane's beacon ranges into a map keyed by beacon id.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendLaneInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendRange

import io.belrirel.sdk.cache.models.BeaconRange
import io.belrirel.sdk.cache.models.GaragePayload
import io.belrirel.sdk.cache.models.Lane

fun VendGarageInfo.toGaragePayload(): GaragePayload {
    return GaragePayload(
        garageId,
        name,
        slug,
        null,
        mapLanes(laneInfo)
    )
}

private fun mapLanes(lanes: List<VendLaneInfo>): Map<String, Lane> {
    // If two lanes share a lane number, associate keeps the later one; an empty lane list yields
    // an empty map.
    return lanes.associate {
        it.laneNumber to Lane(
            it.gatewayId,
            it.gatewayPublicKey,
            it.isEntry,
            mapRanges(it.ranges)
        )
    }.toMap()
}

private fun mapRanges(ranges: List<VendRange>): Map<String, BeaconRange> {
    return ranges.associate {
        // Duplicate beacon ids likewise keep only the last range.
        it.beaconId to BeaconRange(it.max, it.min)
    }
}
