/*
 * Stores a scanner, a recognizer, a parser for UWB packets and a string-keyed cache of nullable
 * filters; no method here reads them.
 */
package unnamed

class ScanPipelineKeyed constructor(estimoteScanner: BeaconScanner, recognizer: Recognizer, parser: PacketParser<EstimoteUwbPacket>, rssiSmootherCache: KeyedCache<in String, Filter?>) {
    private val estimoteScanner: BeaconScanner = estimoteScanner
    private val recognizer: Recognizer = recognizer
    private val parser: PacketParser<EstimoteUwbPacket> = parser
    private val rssiSmootherCache: KeyedCache<String,Filter?> = rssiSmootherCache

}
