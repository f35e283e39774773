/*
 * Carries a validation step's instructions and icon URL across Android Parcels. writeToParcel
 * writes the two strings in order, and CREATOR reads them back in that same order, so both sides
 * must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Model of a validation step: its instructions and the URL of its icon.
 */
data class ValidationStepModel(
    val instructions: String,
    val iconUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instructions)
        parcel.writeString(iconUrl)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ValidationStepModel> {
            override fun createFromParcel(parcel: Parcel): ValidationStepModel {
                // Reads instructions, then iconUrl; the !! throws if the parcel holds a null
                // string.
                return ValidationStepModel(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ValidationStepModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
