/*
 * Parcelable holder for an enabled flag, an optional config and a list of validation steps.
 * writeToParcel and CREATOR must walk the fields in the same fixed order, because a Parcel has no
 * field names, only position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BleVendIntegrationModel(
    val enabled: Boolean,
    val configData: BleVendConfigModel?,
    val validationSteps: List<ValidationStepModel>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        // A presence int comes before the config: 1 followed by the config's fields, or a lone 0
        // when it is null.
        configData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // The count comes first so the reader knows how many steps to parse; for example, two
        // steps write 2 and then each step's fields.
        parcel.writeInt(validationSteps.size)
        for (step in validationSteps) {
            step.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleVendIntegrationModel> =
            object : Parcelable.Creator<BleVendIntegrationModel> {
                override fun createFromParcel(parcel: Parcel): BleVendIntegrationModel {
                    val enabled = parcel.readInt() != 0
                    val bleVendConfig =
                        if (parcel.readInt() == 0) null else BleVendConfigDataModel.CREATOR.createFromParcel(parcel)
                    val validationSteps = mutableListOf<ValidationStepModel>()
                    // The range end is read once, so the count int is consumed a single time; a
                    // count of 0 gives an empty list.
                    for (index in 0 until parcel.readInt()) {
                        validationSteps.add(ValidationStepModel.CREATOR.createFromParcel(parcel))
                    }
                    return BleVendIntegrationModel(enabled, bleVendConfig, validationSteps)
                }

                override fun newArray(size: Int): Array<BleVendIntegrationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
