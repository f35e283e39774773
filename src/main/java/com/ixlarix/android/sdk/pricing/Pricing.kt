/*
 * Holds one pricing record, decoded from JSON by its adapter and carried across Android components
 * through a Parcel using the companion CREATOR.
 */
package com.ixlarix.android.sdk.pricing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pricing(

  @Json(name = "id")
  val id: Long,

  @Json(name = "early_bird")
  val isEarlyBird: Boolean = false,

  @Json(name = "arrive_by")
  val arriveBy: String?,

  @Json(name = "depart_after")
  val departAfter: String?,

  @Json(name = "min_parking_hours")
  val minParkingHours: Int = 0
) : Parcelable {

  override fun describeContents(): Int = 0

  /**
   * The write order must match the reads in PricingCreator, and the boolean is stored as the int 1
   * or 0.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeLong(id)
    writeInt(if (isEarlyBird) 1 else 0)
    writeString(arriveBy)
    writeString(departAfter)
    writeInt(minParkingHours)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Pricing> = PricingCreator()
  }
}
