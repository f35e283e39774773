/*
 * Takes a scanner, a recognizer, a parser and a Filter cache keyed by string;
 * antennaBiasCorrection is not kept as a field.
 */
package unnamed

class EstimoteRssiPipeline(
    private val estimoteScanner: BeaconScanner,
    private val recognizer: Recognizer,
    private val parser: PacketParser<BeaconPacket>,
    private val rssiSmootherCache: Cache2<String, Filter>,
    antennaBiasCorrection: AntennaBiasCorrection
)
