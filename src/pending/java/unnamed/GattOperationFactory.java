/*
 * Creates the Bluetooth GATT operations for one connection, handing each the callback and
 * BluetoothGatt captured at construction. RSSI, descriptor and characteristic operations share one
 * timeout configuration. Timed operations get the session and a new TimeoutConfiguration built
 * from the caller's timeout and unit. Descriptor writes are built with a fixed argument of 2, and
 * the operations returned are not started here.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class GattOperationFactory implements OperationsProvider {

    /**
     * Holds the scheduler passed as the interaction scheduler; it is used here only for the
     * timeouts of timed operations.
     */
    private final Scheduler scheduler;
    private final BluetoothGatt gatt;
    private final GattCallback connection;
    private final ConnectionSession session;
    /**
     * Timeout configuration shared by the RSSI, descriptor and characteristic operations.
     */
    private final TimeoutConfiguration timeoutScheduler;
    private final ProviderSource<GattResource> resourceProvider;

    GattOperationFactory(
            final GattCallback connection,
            final BluetoothGatt gatt,
            final ConnectionSession session,
            final TimeoutConfiguration timeoutScheduler, final Scheduler timeoutIo,
            final Scheduler bluetoothInteractionScheduler,
            final ProviderSource<GattResource> resourceProvider) {

        this.connection = connection;
        this.gatt = gatt;
        this.session = session;
        this.timeoutScheduler = timeoutScheduler;
        this.scheduler = bluetoothInteractionScheduler;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public ReadRssiOperation createReadRssi(final int timeout) {
        // The caller's timeout goes to the operation as given, next to the shared configuration.
        return new ReadRssiOperation(connection, gatt, timeoutScheduler, timeout);
    }

    @Override
    public DescriptorWriteOperation createWriteDescriptor(final BluetoothGattDescriptor descriptor, final byte[] value) {
        return new DescriptorWriteOperation(connection, gatt, timeoutScheduler, 2, descriptor, value);
    }

    @Override
    public CharacteristicReadOperation createReadCharacteristic(final BluetoothGattCharacteristic characteristic) {
        return new CharacteristicReadOperation(connection, gatt, timeoutScheduler, characteristic);
    }

    @Override
    public SessionOperation createTimedOperation(final long timeout, final TimeUnit timeUnit) {
        return new SessionOperation(connection, gatt, session, new TimeoutConfiguration(timeout, timeUnit, scheduler));
    }

    @Override
    public CharacteristicWriteOperation createWriteCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        return new CharacteristicWriteOperation(connection, gatt, timeoutScheduler, characteristic, value);
    }
}
