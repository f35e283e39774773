/*
 * Chains a scan: the provider's request stream is flat-mapped through startScan with the given
 * settings, an optional timeout is applied to the merged packet stream, and the result is
 * subscribed with the caller's callbacks, whose Disposable is wrapped in a ScanHandle. Each scan
 * call builds its own pipeline and subscription.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class PacketScanner<SETTINGS_TYPE, PACKET_TYPE>(
    private val loadPacketProvider: () -> Observable<PacketRequest>,
    private val startScan: (packetRequest: PacketRequest, scanSettings: SETTINGS_TYPE) -> Observable<out PACKET_TYPE>
) {

    fun scan(
        timeout: Long,
        timeUnit: TimeUnit,
        settings: SETTINGS_TYPE,
        onPacketFound: (packet: PACKET_TYPE) -> Unit,
        onErrorOccurred: (error: Throwable) -> Unit
    ): ScanHandle {
        // The timeout comes after flatMap, so it covers packets from every request's scan, not
        // only the request stream.
        return loadPackets()
            .scanWithSettings(settings)
            .applyTimeout(timeout, timeUnit)
            .subscribeToPackets(onPacketFound, onErrorOccurred)
            .toHandle()
    }

    private fun loadPackets(): Observable<PacketRequest> = loadPacketProvider()

    /**
     * flatMap subscribes to each request's scan as the request arrives, so packets from several
     * scans can interleave.
     */
    private fun Observable<PacketRequest>.scanWithSettings(
        scanSettings: SETTINGS_TYPE
    ): Observable<PACKET_TYPE> =
        flatMap { startScan(it, scanSettings) }

    // A timeout of 0 means no timeout is applied
    private fun Observable<PACKET_TYPE>.applyTimeout(
        timeout: Long,
        timeUnit: TimeUnit
    ): Observable<PACKET_TYPE> =
        if (timeout == 0L) this else timeout(timeout, timeUnit)

    /**
     * Any error, including the TimeoutException from timeout, goes to onFailure and ends the
     * subscription, so no later packets are delivered.
     */
    private fun Observable<PACKET_TYPE>.subscribeToPackets(
        onNewPacket: (packet: PACKET_TYPE) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ): Disposable = subscribe(
        PacketConsumer(onNewPacket),
        ErrorConsumer(onFailure)
    )

    private class PacketConsumer<T>(
        private val callback: (value: T) -> Unit
    ) : Consumer<T> {
        override fun accept(packet: T) {
            callback(packet)
        }
    }

    private class ErrorConsumer(
        private val callback: (error: Throwable) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            callback(error)
        }
    }

    private fun Disposable.toHandle() = ScanHandle(this)
}
