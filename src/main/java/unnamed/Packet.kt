package unnamed

/** One advertisement heard by the packet socket: the sending device's id and its signal strength. */
data class Packet(val deviceId: String, val rssi: Int)
