/*
 * Immutable UWB packet carrying a device id, string-keyed distance estimates, a ranging flag, a
 * MAC address, the RSSI and a timestamp.
 */
package unnamed

data class EstimoteUwbPacket(
        val deviceId: String,
        val distanceEstimates: Map<String, Float>,
        val rangingInProgress: Boolean,
        val macAddress: MacAddress,
        override val rssi: Int, val timestamp: Long): RescuePacketContract
