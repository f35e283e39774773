/*
 * Converts BLE vend settings into the SDK's BleVendIntegration, going from garage config down
 * through lanes to ranges. map is the sole public entry. Each private helper converts one level
 * and turns its child list with Kotlin's map, so lanes and ranges keep their order and count.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.Validation
import com.ixlarix.android.sdk.location.ondemand.blevend.BleVendIntegration
import com.ixlarix.android.sdk.location.ondemand.blevend.VendConfigData
import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendLaneInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendRange

/**
 * Maps settings field by field. Steps become the Validation list through stepMapper.
 */
internal class BleVendIntegrationMapper(private val stepMapper: StepMapper) : Mapper<BleVendSettings, BleVendIntegration> {
    /**
     * A null config yields null VendConfigData, while the Validation wrapper is built on every
     * call, whatever the steps hold.
     */
    override fun map(model: BleVendSettings): BleVendIntegration {
        return BleVendIntegration(
                model.isEnabled,
                model.config?.let { VendConfigData(toVendGarageInfo(it)) },
                Validation(
                        ModelListMapper.stepMapper.mapList(model.steps)
                )
        )
    }

    /**
     * Example: a config with two lanes yields a VendGarageInfo holding two VendLaneInfo in the
     * same order. No lanes gives an empty list.
     */
    private fun toVendGarageInfo(config: BleVendConfigModel): VendGarageInfo {
        return VendGarageInfo(
                config.garageId,
                config.laneInfo.map { toVendLaneInfo(it) },
                config.name,
                config.slug
        )
    }

    /**
     * Every range on the lane becomes exactly one VendRange, listed in its original order.
     */
    private fun toVendLaneInfo(lane: VendLaneInfoModel): VendLaneInfo {
        return VendLaneInfo(
                lane.gatewayId,
                lane.gatewayPublicKey,
                lane.isEntry,
                lane.laneNumber,
                lane.ranges.map { toVendRange(it) }
        )
    }

    private fun toVendRange(range: VendLaneRange): VendRange {
        // Copies start, end and type unchanged, with no range checks.
        return VendRange(range.start, range.end, range.type)
    }
}
