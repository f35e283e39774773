/*
 * Wraps a single characteristic write as an RxJava Function, so concatMapSingle can write each
 * chunk of a message to the fixed characteristic in turn and get back the bytes written.
 */
package io.belrirel.sdk.sessions

import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.UUID
import com.polidea.rxandroidble2.RxBleConnection as BleConnection

internal class CharacteristicWriter(
    private val connection: BleConnection,
    private val identifier: UUID
) : Function<ByteArray, Single<ByteArray>> {
    override fun apply(t: ByteArray): Single<ByteArray> {
        return writeCharacteristic(t)
    }

    private fun writeCharacteristic(it: ByteArray): Single<ByteArray> {
        return connection.writeCharacteristic(identifier, it)
    }
}
