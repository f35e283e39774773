/*
 * Stores a scanner, a recognizer, a connectivity packet parser and a string-keyed cache of
 * nullable filters; no method here reads them.
 */
package unnamed

class BeaconScanPipeline constructor(estimoteScanner: BeaconScanner, iBeaconRecognizer: Recognizer, parser: PacketParser<EstimoteConnectivityPacket>, rssiSmootherCache: KeyedCache<in String, Filter?>) {


    private val estimoteScanner: BeaconScanner = estimoteScanner
    private val recognizer: Recognizer = iBeaconRecognizer
    private val parser: PacketParser<EstimoteConnectivityPacket> = parser
    private val rssiSmootherCache: KeyedCache<String,Filter?> = rssiSmootherCache

}
