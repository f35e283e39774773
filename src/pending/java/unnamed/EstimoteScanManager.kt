package unnamed

/**
 * Holds the components used to process information related to Estimotes that are in range.
 */
class EstimoteScanManager(
    private val estimoteScanner: BeaconScanner,
    private val recognizer: Recognizer,
    private val parser: PacketParser<EstimoteTelemetryPacket>,
    private val rssiSmootherCache: Cache2<String, RssiSmoother>
)
