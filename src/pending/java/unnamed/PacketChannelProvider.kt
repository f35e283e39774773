/*
 * getChannel returns a builder fixed to Packet2. Its setup methods return the builder for
 * chaining, and it also inherits PacketCombiner and Starter.
 */
package unnamed

import android.app.PendingIntent

interface PacketChannelProvider {

	fun getChannel(): ConcretePacketBuilder

	interface PacketBuilder<PACKET_TYPE> :
		PacketCombiner<PACKET_TYPE, PacketBuilder<PACKET_TYPE>>, Starter {
		fun withPendingIntent(pendingIntent: PendingIntent): PacketBuilder<PACKET_TYPE>
		fun withDefaults(): PacketBuilder<PACKET_TYPE>
	}

	interface ConcretePacketBuilder : PacketBuilder<Packet2>

}
