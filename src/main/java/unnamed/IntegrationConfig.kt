package unnamed

import android.os.Parcel
import android.os.Parcelable

/** One on-demand integration of a location (pay at gate, start/stop session, gate access): on or off, with its validation steps. */
data class IntegrationConfig(
    val isEnabled: Boolean,
    val validationSteps: List<ValidationStepModel>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(validationSteps.size)
        validationSteps.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntegrationConfig> {
            override fun createFromParcel(parcel: Parcel) = IntegrationConfig(
                parcel.readInt() != 0,
                List(parcel.readInt()) { ValidationStepModel.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int) = arrayOfNulls<IntegrationConfig>(size)
        }
    }
}
