/*
 * A value type for one parsed mesh packet, with rssi overriding the RescuePacketContract property.
 */
package unnamed

data class EstimoteMeshPacket(
    val deviceId: String,
    val meshReportHash: String,
    val meshId: Int,
    val settingsVersion: Int,
    val appVersion: String,
    val bootloaderVersion: String,
    val macAddress: MacAddress,
    override val rssi: Int,
    val timestamp: Long
) : RescuePacketContract
