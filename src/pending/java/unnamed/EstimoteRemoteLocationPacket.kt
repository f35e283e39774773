package unnamed

/**
 * Bluetooth packet for a remote location packet.
 *
 * @property deviceId      The ID of the device giving the location of.
 * @property heardPackets  A list of packets the device heard from neighboring Estimote devices.
 * @property macAddress    The Bluetooth MAC address.
 * @property rssi          The RSSI value.
 * @property timestamp     The timestamp of when the packet was received.
 *
 * @param deviceId      The ID of the device giving the location of.
 * @param heardPackets  A list of packets the device heard from neighboring Estimote devices.
 * @param macAddress    The Bluetooth MAC address.
 * @param rssi          The RSSI value.
 * @param timestamp     The timestamp of when the packet was received.
 */
data class EstimoteRemoteLocationPacket(
    val deviceId: Short,
    val heardPackets: List<HeardPacket>,
    val macAddress: MacAddress,
    override val rssi: Int,
    val timestamp: Long
) : RescuePacketContract
