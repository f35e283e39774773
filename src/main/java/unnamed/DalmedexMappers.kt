/*
 * Extension functions map SDK site, node and beacon records into app models: a site's nodes become
 * BeaconInfo entries, each carrying its beacons as BeaconSignal options. A separate check tests an
 * interaction against a scan direction.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexBeacon
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexDeviceInfo
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexNode
import com.ixlarix.ondemand.utils.ScanDirection

fun DalmedexNode.toBleNode()
  = let { node -> BeaconInfo().apply {
    deviceId = node.nodeId.toInt()
    setBluetoothAddress(node.bluetoothId)
    name = node.name
    accessType = node.accessType
    // Status flags start false and accessories null, whatever the node holds.
    available = false
    primary = false
    locked = false
    accessories = null

    options = node.beacons.map { it.toBeaconModel() }
  } }

/**
 * Every beacon gets the same fixed -85 value, not one taken from the record.
 */
fun DalmedexBeacon.toBeaconModel()
  = BeaconSignal(bluetoothId, -85)

fun DalmedexDeviceInfo.toSiteInfo()
  = let { info -> SiteInfo().apply {
    siteId = info.siteId.toInt()
    name = info.name
    operational = info.isOperational
    nodes = info.nodes.map { it.toBleNode() }
  } }

fun DeviceInteraction.matchesGateType(
        selectedGateType: ScanDirection
): Boolean {
    val sessionGateType =
            when (selectedGateType) {
                ScanDirection.ENTER -> "Entry"
                ScanDirection.EXIT -> "Exit"
            }

    // A session typed EntryAndExit matches either direction, and the string comparison is
    // case-sensitive.
    return session.gateType == sessionGateType ||
           session.gateType == "EntryAndExit"
}
