/*
 * Both methods return the implementing type itself, allowing chained calls.
 */
package unnamed

interface PacketSender<PACKET_TYPE, COMBINER_TYPE : PacketSender<PACKET_TYPE, COMBINER_TYPE>> {
    fun addPacket(): COMBINER_TYPE
    fun combine(): COMBINER_TYPE
}
