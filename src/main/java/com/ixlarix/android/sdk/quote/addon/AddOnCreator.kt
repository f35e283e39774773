/*
 * Rebuilds an AddOn from a Parcel by reading the flag, then the count, then that many options, in
 * the same order AddOn.writeToParcel writes them.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable

internal class AddOnCreator : Parcelable.Creator<AddOn> {
    override fun createFromParcel(parcel: Parcel): AddOn = AddOn(
        isRequired = parcel.readInt() != 0,
        options = List(parcel.readInt()) { Option.CREATOR.createFromParcel(parcel) }
    )

    override fun newArray(size: Int): Array<AddOn?> = arrayOfNulls(size)
}
