/*
 * Copies each VehicleEntity field into a VehicleModel in the same order, with no conversion or
 * validation.
 */
package unnamed

class ParkingMapper : Mapper<VehicleEntity, VehicleModel> {

    override fun map(model: VehicleEntity): VehicleModel {
        return VehicleModel(
                model.id,
                model.label,
                model.isDefault,
                model.licensePlateNumber,
                model.licensePlateState
        )
    }

}
