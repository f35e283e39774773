/*
 * Keeps a scanner, recognizer, EstimotePacket parser and string-keyed cache of nullable filters in
 * private fields; no method here reads them.
 */
package unnamed

class ScanPipelineParsed constructor(estimoteScanner: BeaconScanner, recognizer: Recognizer, parser: PacketParser<EstimotePacket>,rssiSmootherCache: KeyedCache<in String, Filter?>) {
    private val estimoteScanner: BeaconScanner = estimoteScanner
    private val recognizer: Recognizer = recognizer
    private val parser: PacketParser<EstimotePacket> = parser
    private val rssiSmootherCache: KeyedCache<String,Filter?> = rssiSmootherCache

}
