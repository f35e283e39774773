/*
 * Carries a location's scan-on-demand settings across an Android Parcel. writeToParcel writes the
 * flag as an int, then the config id, the barcode type's enum name, and the step count followed by
 * each step. CREATOR must read them back in exactly that order, or every later field is misread.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import driverapp.eldezo.com.core.util.BarcodeType

/** A location's scan-on-demand integration: on or off, the scanner's configuration and barcode type, its validation steps. */
data class SodStepModel(
    val isEnabled: Boolean,
    val configId: String?,
    val barcodeType: BarcodeType,
    val steps: List<ValidationStepModel>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeString(configId)
        out.writeString(barcodeType.name)
        out.writeInt(steps.size)
        steps.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SodStepModel> {
            // A null barcode type name fails at the !! operator, and a name that BarcodeType does
            // not know makes valueOf throw.
            override fun createFromParcel(parcel: Parcel) = SodStepModel(
                parcel.readInt() != 0,
                parcel.readString(),
                BarcodeType.valueOf(parcel.readString()!!),
                List(parcel.readInt()) { ValidationStepModel.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int) = arrayOfNulls<SodStepModel>(size)
        }
    }
}
