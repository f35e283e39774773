/*
 * Turns one scan result into a non-null packet of the parser's packet type.
 */
package unnamed

interface PacketParser<PACKET_TYPE : Any> {
    fun parse(scanResult: ScanResult2): PACKET_TYPE
}
