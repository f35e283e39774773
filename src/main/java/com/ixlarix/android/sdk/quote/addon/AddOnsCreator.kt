/*
 * Rebuilds AddOns by reading two AddOns in sequence; the arguments are evaluated vehicleSize then
 * general, matching the order writeToParcel wrote them.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable

internal class AddOnsCreator : Parcelable.Creator<AddOns> {
    override fun createFromParcel(parcel: Parcel): AddOns = AddOns(
        vehicleSize = AddOn.CREATOR.createFromParcel(parcel),
        general = AddOn.CREATOR.createFromParcel(parcel)
    )

    override fun newArray(size: Int): Array<AddOns?> = arrayOfNulls(size)
}
