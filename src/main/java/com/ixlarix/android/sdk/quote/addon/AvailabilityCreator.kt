/*
 * Rebuilds an Availability from the name written by writeToParcel; a null string throws on !!, and
 * an unknown name makes valueOf throw IllegalArgumentException.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.AvailabilityStatus

internal class AvailabilityCreator : Parcelable.Creator<Availability> {
    override fun createFromParcel(parcel: Parcel): Availability =
        Availability(AvailabilityStatus.valueOf(parcel.readString()!!))

    override fun newArray(size: Int): Array<Availability?> = arrayOfNulls(size)
}
