/*
 * Maps the SDK's BleVendIntegration into app-level BleVendSettings, copying the nested garage,
 * lane and range types into model types and passing validation steps to ValidationStepModelMapper.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.blevend.BleVendIntegration
import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendLaneInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendRange

class BleVendIntegrationMapper2(
    private val staticFeatureFlags: FeatureFlags,
    private val validationStepModelMapper: ValidationStepModelMapper
) : Mapper<BleVendIntegration, BleVendSettings> {

    /**
     * Enabled only when the integration is enabled, the garage has at least one lane and the
     * static flag is on; for example, enabled true with an empty lane list gives false.
     */
    override fun map(model: BleVendIntegration): BleVendSettings =
        BleVendSettings(
            model.enabled &&
                model.hasLanes &&
                staticFeatureFlags.isBleVendEnabled,
            model.garageInfo.mapGarage(),
            validationStepModelMapper.mapList(model.validation.validationSteps)
        )

    /**
     * A null garage, a null lane list and an empty list all give false, since a null result is not
     * equal to false.
     */
    private val BleVendIntegration.hasLanes get() = this.garageInfo?.laneInfo?.isNullOrEmpty() == false

    /**
     * A missing garage maps to null rather than to an empty config.
     */
    private fun VendGarageInfo?.mapGarage() = this?.let {
        BleVendConfigModel(
            it.garageId,
            it.laneInfo.map { lane -> lane.mapLane() },
            it.name,
            it.slug
        )
    }

    private fun VendLaneInfo.mapLane() = VendLaneInfoModel(
        gatewayId = gatewayId,
        gatewayPublicKey = gatewayPublicKey,
        isEntry = isEntry,
        laneNumber = laneNumber,
        ranges = ranges.map { it.mapRange() }
    )

    private fun VendRange.mapRange() = VendLaneRange(
        beaconId = beaconId,
        max = max,
        min = min
    )
}
