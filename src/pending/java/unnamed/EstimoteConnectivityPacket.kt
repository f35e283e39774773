package unnamed

/**
 * A packet containing connectivity information of an Estimote device.
 */
data class EstimoteConnectivityPacket(
    val deviceId: String,
    val deviceType: BeaconType,
    val bootloaderVersion: String,
    val appVersion: String,
    val shakeToConnect: Boolean,
    val isButtonPressed: Boolean,
    val nearToConnect: Boolean,
    val macAddress: MacAddress,
    override val rssi: Int,
    val timestamp: Long
) : RescuePacketContract
