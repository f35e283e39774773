// Stand-in for a Dalmedex gate device (hardware, not rebuilt): a gate with a Bluetooth id that the
// stand-in SDK finds while it is in range, the one that came into range last the nearest. It opens for an OPEN command that carries one of the access
// codes its operator provisioned, and counts its openings; any other command or code is refused.
package unnamed

class DalmedexGateDevice(
    val bluetoothId: String,
    val deviceType: DeviceType,
    private val provisionedCodes: Set<String>,
) {
    var openings: Int = 0
        private set

    fun receive(command: GateCommand?, accessCode: Account2): String = when {
        command != GateCommand.OPEN -> "UNKNOWN_COMMAND"
        accessCode.code !in provisionedCodes -> "ACCESS_DENIED"
        else -> {
            openings++
            "OK"
        }
    }

    companion object {
        private val inRange = mutableMapOf<String, DalmedexGateDevice>()

        /** The gate the parker drives up to: in range, and nearer than the gates that came into range before it. */
        fun comeIntoRange(device: DalmedexGateDevice) {
            inRange.remove(device.bluetoothId.lowercase())
            inRange[device.bluetoothId.lowercase()] = device
        }

        /** 0 for the nearest gate in range, then farther. */
        fun distanceRank(device: DalmedexGateDevice): Int = inRange.size - 1 - inRange.values.indexOf(device)

        fun leaveRange(device: DalmedexGateDevice) {
            inRange.remove(device.bluetoothId.lowercase())
        }

        fun inRange(bluetoothId: String?): DalmedexGateDevice? = bluetoothId?.let { inRange[it.lowercase()] }
    }
}
