/*
 * Bundles a scanner, a recognizer, a frame parser and a per-key RSSI smoother cache, with no
 * methods.
 */
package unnamed

class BeaconSignalProcessor(private val estimoteScanner: BeaconScanner,
                            private val recognizer: Recognizer,
                            private val parser: PacketParser<BeaconFrame>,
                            private val rssiSmootherCache: Cache2<String, RssiSmoother>) {
}
