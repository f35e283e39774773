/*
 * Maps an SDK Vehicle to a VehicleEntity by copying five fields by position, so their order must
 * match VehicleEntity's constructor.
 */
package unnamed

import com.ixlarix.android.sdk.vehicle.Vehicle

class VehicleMapper : Mapper<Vehicle, VehicleEntity> {
    override fun map(model: Vehicle): VehicleEntity {
        return with(model) {
            VehicleEntity(
                id,
                label,
                isDefault,
                licensePlateNumber,
                licensePlateState
            )
        }
    }
}
