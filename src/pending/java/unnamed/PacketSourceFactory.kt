/*
 * Each getSocket call builds a new InitialStateUseCase around a PacketScanner that uses
 * PacketStreamSelector.
 */
package unnamed

import io.reactivex.Observable

class PacketSourceFactory(
  private val packetProviderLoader: Producer<Observable<PacketRequest>>
) : SocketProvider {

  override fun getSocket() = InitialStateUseCase(PacketScanner(packetProviderLoader, PacketStreamSelector))

}
