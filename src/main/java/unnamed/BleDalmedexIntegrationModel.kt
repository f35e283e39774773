/*
 * Holds an integration's enabled flag, optional config and validation steps, and writes them to an
 * Android Parcel and reads them back. A Parcel carries no field names, so writeToParcel and
 * createFromParcel must keep the same order: enabled as a 0/1 int, a 0/1 marker before the config,
 * then a step count followed by each step.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BleDalmedexIntegrationModel(val enabled: Boolean,
                                    val configData: BleDalmedexConfigModel? = null,
                                    val validationSteps: List<ValidationStepModel> = emptyList()) : Parcelable {
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BleDalmedexIntegrationModel> {
        override fun createFromParcel(parcel: Parcel): BleDalmedexIntegrationModel {
            val enabled = parcel.readInt() != 0
            // A marker of 1 means a config follows in the parcel; 0 means it was null and nothing
            // else was written for it.
            val configData = if (parcel.readInt() != 0) BleDalmedexConfigDataModel.CREATOR.createFromParcel(parcel) else null
            val validationSteps = mutableListOf<ValidationStepModel>()
            // The count is read once as the loop range, so a stored 3 reads exactly three steps
            // and a stored 0 gives an empty list.
            for (i in 0 until parcel.readInt()) {
                validationSteps.add(ValidationStepModel.CREATOR.createFromParcel(parcel))
            }

            return BleDalmedexIntegrationModel(enabled, configData, validationSteps)
        }

        override fun newArray(size: Int): Array<BleDalmedexIntegrationModel?> = arrayOfNulls(size)

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((if (enabled) 1 else 0))
        // The elvis branch runs only when configData is null, so exactly one marker int is written
        // in either case.
        configData?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        out.writeInt(validationSteps.size)
        for (step in validationSteps) {
            step.writeToParcel(out, flags)
        }
    }
}
