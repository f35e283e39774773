/*
 * Stateless function object that gets a packet stream by asking the PacketRequest to observe
 * packets with the given settings.
 */
package unnamed

import io.reactivex.Observable

internal object PacketStreamSelector : Function2<PacketRequest, ScanSettings5, Observable<out Packet2>> {

  override fun invoke(packetProvider: PacketRequest, settings: ScanSettings5): Observable<out Packet2> {
    return packetProvider.observePackets(settings)
  }

}
