/*
 * Holds the list of Step objects taken from the "validation_steps" JSON key, defaulting to an
 * empty list, and passes it between Android components as a Parcelable. writeToParcel writes a
 * count followed by each step, and the private creator reads that count and then that many steps,
 * so both sides must keep the same order.
 */
package com.ixlarix.android.sdk.location.ondemand

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.validation.Step
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Validation(
    @Json(name = "validation_steps") val validationSteps: @JvmSuppressWildcards List<Step> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size goes first so createFromParcel knows how many Step records to read back,
            // and each Step writes itself through its own writeToParcel.
            writeInt(validationSteps.size)
            validationSteps.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Validation> = ValidationCreator()
    }

    private class ValidationCreator : Parcelable.Creator<Validation> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // This reads the count written by writeToParcel and hands each record to Step.CREATOR.
            // An empty list writes 0 and reads back as an empty list.
            val size = readInt()
            val steps = ArrayList<Step>(size).apply {
                for (i in 0 until size) add(Step.CREATOR.createFromParcel(parcel))
            }
            Validation(steps)
        }

        override fun newArray(size: Int): Array<Validation?> = arrayOfNulls(size)
    }
}
