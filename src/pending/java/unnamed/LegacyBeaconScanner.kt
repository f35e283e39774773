/*
 * Holds a scanner, recognizer, frame parser and smoother cache as private constructor properties,
 * with no behaviour.
 */
package unnamed

class LegacyBeaconScanner(private val estimoteScanner: BeaconScanner,
                          private val recognizer: BeaconRecognizer,
                          private val parser: FrameParser<Beacon>,
                          private val rssiSmootherCache: Cache2<String, RssiSmoother>)
