/*
 * Holds a scanner, recognizer, telemetry parser and filter cache, and defines no methods.
 */
package unnamed

class EstimoteScannerPipeline(
        private val scanner: BeaconScanner,
        private val recognizer: Recognizer,
        private val parser: PacketParser<EstimoteTelemetryFrameAPacket>,
        private val rssiSmootherCache: Cache<String, Filter>)
{

}
