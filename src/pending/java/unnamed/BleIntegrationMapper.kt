package unnamed

import com.ixlarix.android.sdk.location.ondemand.Validation
import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexBeacon
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexConfigData
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexDeviceInfo
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexNode

internal class BleIntegrationMapper(
    private val stepMapper: StepMapper
) : Mapper<BleDalmedexSettings, BleDalmedexIntegration> {
    /**
     * A null configData stays null, while validation is always built from the steps.
     */
    override fun map(model: BleDalmedexSettings) = BleDalmedexIntegration(
        enabled = model.isEnabled,
        configData = model.configData?.toConfigData(),
        validation = Validation(steps = stepMapper.mapList(model.validationSteps))
    )

    private fun BleDalmedexConfigModel.toConfigData() = DalmedexConfigData(
        device =
        DalmedexDeviceInfo(
            name = name,
            isOperational = isOperational,
            siteId = siteId,
            nodes = nodes.toNodes()
        )
    )

    /**
     * Nodes keep their order; each beacon id becomes one DalmedexBeacon, so an empty id list gives a
     * node with no beacons.
     */
    private fun List<NodeModel>.toNodes(): List<DalmedexNode> =
        this.map {
            // Arguments are positional and must follow the DalmedexNode constructor order.
            DalmedexNode(
                it.id,
                it.name,
                it.accessType,
                it.bluetoothId,
                it.beaconIds.map { beaconId ->
                    DalmedexBeacon(beaconId)
                }
            )
        }
}
