/*
 * Supplies a packet socket that can start, send packets, and take chainable handlers.
 */
package unnamed

interface SocketProvider {

    /**
     * Callers must handle a null result.
     */
    fun getSocket(): Socket?

    interface PacketSocket<PACKET_TYPE> : PacketSender<PACKET_TYPE, PacketSocket<PACKET_TYPE>>,
        Starter {
        fun onPacket(handler: Handler<PACKET_TYPE>): PacketSocket<PACKET_TYPE>
        fun onError(handler: Handler<Throwable>): PacketSocket<PACKET_TYPE>
    }

    interface Socket : PacketSocket<Packet>
}
