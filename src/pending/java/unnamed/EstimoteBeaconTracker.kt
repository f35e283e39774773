/*
 * Holds a scanner, a recognizer, a packet parser and a String-keyed Filter cache, and declares no
 * methods.
 */
package unnamed

class EstimoteBeaconTracker(
	private val estimoteScanner: BeaconScanner,
	private val recognizer: Recognizer,
	private val parser: PacketParser<EstimoteMeshPacket>,
	private val rssiSmootherCache: Cache2<String, Filter>)
{

}
