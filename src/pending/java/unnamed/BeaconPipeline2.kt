package unnamed

/** Holds the scanner, recognizer, parser and RSSI smoother cache of a beacon pipeline. */
internal class BeaconPipeline2(
    private val estimoteScanner: BeaconScanner,
    private val recognizer: Recognizer,
    private val parser: PacketParser<EstimoteRemoteLocationPacket>,
    private val rssiSmootherCache: Cache2<String, Filter>)
