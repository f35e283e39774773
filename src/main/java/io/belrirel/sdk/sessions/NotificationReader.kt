/*
 * For each incoming value, reads the characteristic once more and emits that read's bytes unless
 * they are the zero-byte terminator.
 */
package io.belrirel.sdk.sessions

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.UUID
import com.polidea.rxandroidble2.RxBleConnection as BleConnection

internal class NotificationReader(
    private val connection: BleConnection,
    private val identifier: UUID
) : Function<ByteArray, Observable<ByteArray>> {
    override fun apply(t: ByteArray): Observable<ByteArray> {
        return readNotifications(t)
    }

    /**
     * readCharacteristic yields one value, so takeWhile either passes it or completes empty when
     * the read returns [0].
     */
    private fun readNotifications(it: ByteArray): Observable<ByteArray> {
        return connection
            .readCharacteristic(identifier)
            .toObservable()
            .takeWhile(NonTerminatorFilter.NON_TERMINATOR)
    }
}
