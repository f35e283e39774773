/*
 * Sets the characteristic's write type to no-response, so later writes don't wait for an
 * acknowledgement, then passes on the connection rather than the characteristic for the next
 * pair() step.
 */
package io.belrirel.sdk.sessions

import android.bluetooth.BluetoothGattCharacteristic
import io.reactivex.functions.Function
import com.polidea.rxandroidble2.RxBleConnection as BleConnection

internal class WriteTypeSetter(private val connection: BleConnection) : Function<BluetoothGattCharacteristic, BleConnection> {
    override fun apply(t: BluetoothGattCharacteristic): BleConnection {
        return markNoResponse(t)
    }

    private fun markNoResponse(t: BluetoothGattCharacteristic): BleConnection {
        t.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
        return connection
    }
}
