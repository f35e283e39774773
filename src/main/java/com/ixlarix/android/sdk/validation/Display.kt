/*
 * Holds the display status of eight validation fields, read from JSON through the
 * DisplayStatusQualifier adapter and passed between Android components as a Parcelable.
 * writeToParcel stores each status as its enum name. CREATOR reads the eight names back in the
 * same order and rebuilds the object positionally.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.internal.adapters.DisplayStatusQualifier
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Only passValue and customerName have defaults, both HIDDEN, used when their JSON keys are
 * missing; the other six must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class Display(
    @Json(name = "scan_code")
    @DisplayStatusQualifier
    val scanCode: DisplayStatus,

    @Json(name = "pass_number")
    @DisplayStatusQualifier
    val passNumber: DisplayStatus,

    @Json(name = "pricing_codes")
    @DisplayStatusQualifier
    val pricingCodes: DisplayStatus,

    @Json(name = "license_plate")
    @DisplayStatusQualifier
    val licensePlate: DisplayStatus,

    @Json(name = "pass_value")
    @DisplayStatusQualifier
    val passValue: DisplayStatus = DisplayStatus.HIDDEN,

    @Json(name = "gate_button")
    @DisplayStatusQualifier
    val gateButton: DisplayStatus,

    @Json(name = "print_instructions")
    @DisplayStatusQualifier
    val printInstructions: DisplayStatus,

    @Json(name = "customer_name")
    @DisplayStatusQualifier
    val customerName: DisplayStatus = DisplayStatus.HIDDEN
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the constructor's parameter order because createFromParcel passes
     * values positionally; swapping two lines would silently swap those statuses.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(scanCode.name)
        out.writeString(passNumber.name)
        out.writeString(pricingCodes.name)
        out.writeString(licensePlate.name)
        out.writeString(passValue.name)
        out.writeString(gateButton.name)
        out.writeString(printInstructions.name)
        out.writeString(customerName.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Display> = object : Parcelable.Creator<Display> {
            override fun createFromParcel(parcel: Parcel): Display {
                // Each read throws if the string is null, through !!, or is not a DisplayStatus
                // name, through valueOf. The HIDDEN defaults never apply here, since all eight
                // values come from the parcel.
                return Display(
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!),
                    DisplayStatus.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Display?> {
                return arrayOfNulls(size)
            }
        }
    }
}
