/*
 * Rebuilds a Pricing from a Parcel, reading fields in the exact order that writeToParcel wrote
 * them.
 */
package com.ixlarix.android.sdk.pricing

import android.os.Parcel
import android.os.Parcelable

internal class PricingCreator : Parcelable.Creator<Pricing> {
  /**
   * Any nonzero int reads back as true, matching the 1 or 0 that writeToParcel stores.
   */
  override fun createFromParcel(parcel: Parcel): Pricing = Pricing(
      id = parcel.readLong(),
      isEarlyBird = parcel.readInt() != 0,
      arriveBy = parcel.readString(),
      departAfter = parcel.readString(),
      minParkingHours = parcel.readInt()
  )

  override fun newArray(size: Int): Array<Pricing?> = arrayOfNulls(size)
}
