/*
 * Maps the SDK's BLE integration into BleDalmedexSettings. The result is enabled only when the
 * integration is enabled, at least one device node exists and the static feature flag is on. The
 * config model is null when either configData or deviceInfo is null, and each node keeps only its
 * beacons' bluetooth ids. Validation steps are mapped through ValidationStepModelMapper.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexConfigData
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexNode

class BleDalmedexIntegrationMapper(
	private val staticFeatureFlags: FeatureFlags,
	private val validationStepModelMapper: ValidationStepModelMapper
) : Mapper<BleDalmedexIntegration, BleDalmedexSettings> {

	private fun hasDevices(integration: BleDalmedexIntegration): Boolean {
		// A null configData, deviceInfo or node list counts as having no devices, so enabled ends
		// up false.
		return integration.configData?.deviceInfo?.nodes.orEmpty().isNotEmpty()
	}

	private fun mapDevice(data: DalmedexConfigData?): BleDalmedexConfigModel? {
		return data?.deviceInfo?.let { device ->
			BleDalmedexConfigModel(
				name = device.name,
				isOperational = device.isOperational,
				siteId = device.siteId,
				nodes = mapNodes(device.nodes)
			)
		}
	}

	private fun mapNodes(nodes: List<DalmedexNode>): List<NodeModel> {
		return nodes.map { node ->
			NodeModel(
				id = node.nodeId,
				name = node.name,
				accessType = node.accessType,
				bluetoothId = node.bluetoothId,
				beaconIds = node.beacons.map { beacon -> beacon.bluetoothId }
			)
		}
	}

	/**
	 * Because of short-circuit evaluation, the feature flag is read only when the integration is
	 * enabled and has nodes.
	 */
	override fun map(model: BleDalmedexIntegration): BleDalmedexSettings {
		return BleDalmedexSettings(
			enabled = model.enabled && hasDevices(model) && staticFeatureFlags.isBleDalmedexEnabled(),
			configData = mapDevice(model.configData),
			validationSteps = validationStepModelMapper.mapList(model.validation.validationSteps)
		)
	}
}
