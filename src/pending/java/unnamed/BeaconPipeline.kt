/*
 * Holds a beacon scanner, a recognizer, a packet parser and a per-key cache of RSSI smoothers; the
 * class declares no behavior of its own.
 */
package unnamed

class BeaconPipeline(
    private val estimoteScanner: BeaconScanner,
    private val recognizer: Recognizer,
    private val parser: PacketParser<BeaconPacket>,
    private val rssiSmootherCache: Cache2<String, RssiSmoother>
)
