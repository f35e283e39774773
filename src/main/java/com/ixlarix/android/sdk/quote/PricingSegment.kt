/*
 * A pricing window with an id, a start time and an end time kept as strings, a space availability
 * and a pricing type. @Json maps each field to its snake_case key. Parcelable is implemented by
 * hand, so writeToParcel and createFromParcel must use the same field order: long, string, string,
 * SpaceAvailability, string.
 */
package com.ixlarix.android.sdk.quote

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class PricingSegment(
    @Json(name = "id") val id: Long,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val end_time: String,
    @Json(name = "space_availability") val spaceAvailability: SpaceAvailability,
    @Json(name = "pricing_type") val pricingType: String
) : Parcelable {

  /**
   * 0 declares that the parcel carries no special objects such as file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    out.writeString(startTime)
    out.writeString(end_time)
    // SpaceAvailability is written inline with no null marker, so the reader has to call its
    // creator directly at this same position.
    spaceAvailability.writeToParcel(out, flags)
    out.writeString(pricingType)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PricingSegment> = object : Parcelable.Creator<PricingSegment> {
      override fun createFromParcel(parcel: Parcel): PricingSegment {
        // Each !! throws if a string slot reads back as null, for example when this read order
        // drifts from writeToParcel.
        return PricingSegment(parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcelableCreator<SpaceAvailability>().createFromParcel(parcel),
            parcel.readString()!!
        )
      }

      // Returns size null slots, as Parcelable.Creator requires.
      override fun newArray(size: Int): Array<PricingSegment?> {
        return arrayOfNulls(size)
      }
    }
  }
}
