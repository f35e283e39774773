/*
 * Converts the app's OnDemandIntegrationsModel into the SDK's OnDemandIntegrations, building each
 * integration's enabled flag, optional config and validation steps. The spg, osl and Flash
 * integrations share one generic conversion, while Dalmedex, Vend and sod get their own SDK types.
 * A null Dalmedex or Vend config stays null. Private extension functions do the nested copying,
 * and map is the one public entry point.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexBeacon
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexConfigData
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexDeviceInfo
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexNode
import com.ixlarix.android.sdk.location.ondemand.blevend.BleVendIntegration
import com.ixlarix.android.sdk.location.ondemand.blevend.VendConfigData
import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendLaneInfo
import com.ixlarix.android.sdk.location.ondemand.blevend.VendRange
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegration
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import com.ixlarix.android.sdk.location.ondemand.Validation
import com.ixlarix.android.sdk.location.ondemand.sod.SodIntegration
import com.ixlarix.android.sdk.validation.Icon
import com.ixlarix.android.sdk.validation.Step

/**
 * A location's on-demand integrations back in the SDK's form (the reverse of
 * OnDemandIntegrationsModelMapper): which integrations are on and their validation steps, and the
 * Dalmedex site or Vend garage whose gates the Bluetooth session screens open.
 */
class OnDemandIntegrationsMapper : Mapper<OnDemandIntegrationsModel, OnDemandIntegrations> {
    /**
     * The sod model exposes isEnabled and steps, while the Bluetooth models expose enabled and
     * validationSteps. An empty step list gives a Validation with no steps, not null.
     */
    override fun map(model: OnDemandIntegrationsModel) = OnDemandIntegrations(
        spg = model.spg.toIntegration(),
        osl = model.osl.toIntegration(),
        bleDalmedex = BleDalmedexIntegration(model.bleDalmedex.enabled, model.bleDalmedex.configData?.toConfigData(), model.bleDalmedex.validationSteps.toValidation()),
        bleFlash = model.bleFlash.toIntegration(),
        bleVend = BleVendIntegration(model.bleVend.enabled, model.bleVend.configData?.toConfigData(), model.bleVend.validationSteps.toValidation()),
        sod = SodIntegration(enabled = model.sod.isEnabled, validation = model.sod.steps.toValidation())
    )

    /**
     * Copies the site and each node field by field, and turns every node's beacon id list into
     * DalmedexBeacon values through the constructor reference.
     */
    private fun BleDalmedexConfigModel.toConfigData() = DalmedexConfigData(DalmedexDeviceInfo(name, isOperational, siteId,
        nodes.map { DalmedexNode(it.id, it.name, it.accessType, it.bluetoothId, it.beaconIds.map(::DalmedexBeacon)) }))

    /**
     * Arguments are positional: garage id, then the lanes, then name and slug. Each range is built
     * as VendRange(beaconId, max, min), with max passed before min.
     */
    private fun BleVendConfigModel.toConfigData() = VendConfigData(VendGarageInfo(garageId,
        laneInfo.map { lane -> VendLaneInfo(lane.gatewayId, lane.gatewayPublicKey, lane.isEntry, lane.laneNumber, lane.ranges.map { VendRange(it.beaconId, it.max, it.min) }) }, name, slug))

    private fun IntegrationConfig.toIntegration() = OnDemandIntegration(isEnabled, validationSteps.toValidation())

    /**
     * Each step keeps its instruction text and wraps its icon URL in an Icon, in the list's order.
     */
    private fun List<ValidationStepModel>.toValidation() = Validation(map { Step(it.instructions, Icon(it.iconUrl)) })
}
