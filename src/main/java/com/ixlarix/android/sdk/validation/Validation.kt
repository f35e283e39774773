/*
 * Describes how a validation is presented, read from snake_case JSON keys: ordered steps, license
 * plate and printout requirements, a scan code, gate technologies, display settings, and optional
 * instructions and colors. writeToParcel and createFromParcel share one fixed field order, and
 * nested objects parcel themselves inline. Because of this, the two methods must always change
 * together.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Validation(
    @Json(name = "steps") val steps: List<Step>,
    @Json(name = "require_license_plate") val isLicensePlateRequired: Boolean,
    @Json(name = "require_printout") val isPrintOutRequired: Boolean,
    @Json(name = "scan_code") val scanCode: ScanCode,
    @Json(name = "gate_technologies") val gateTechnologies: List<String> = emptyList(),
    @Json(name = "display") val display: Display,
    @Json(name = "display_message") val displayMessage: String = "",
    @Json(name = "instructions") val instructions: String?,
    @Json(name = "validation_colors") val validationColors: ValidationColors?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Validation> {
        override fun createFromParcel(parcel: Parcel): Validation {
            return Validation(
                parcel.let {
                    // The count written first by writeToParcel sizes the list and drives this
                    // loop; a count of zero gives an empty list.
                    val stepsSize = it.readInt()
                    val steps = ArrayList<Step>(stepsSize)
                    for (i in 0 until stepsSize) {
                        steps.add(Step.CREATOR.createFromParcel(parcel))
                    }
                    steps
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                ScanCode.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                Display.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else ValidationColors.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Validation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            // Each step writes its own fields inline right after the count, in list order.
            it.writeInt(steps.size)
            steps.forEach { step ->
                step.writeToParcel(parcel, flags)
            }
            it.writeInt(if (isLicensePlateRequired) 1 else 0)
            it.writeInt(if (isPrintOutRequired) 1 else 0)
            scanCode.writeToParcel(parcel, flags)
            it.writeStringList(gateTechnologies)
            display.writeToParcel(parcel, flags)
            it.writeString(displayMessage)
            it.writeString(instructions)
            if (validationColors == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                validationColors.writeToParcel(parcel, flags)
            }
        }
    }
}
