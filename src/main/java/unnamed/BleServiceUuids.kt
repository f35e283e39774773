package unnamed

import android.os.ParcelUuid
import java.util.UUID

/**
 * Bluetooth Low Energy service UUIDs.
 */
class BleServiceUuids {
    /**
     * Eddystone service UUID (0xFEAA).
     */
    val eddystoneUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"))

    /**
     * Service UUID 0xFE9A.
     */
    val secondaryUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    /**
     * Device Information Service UUID (0x180A).
     */
    val deviceInfoUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))
}
