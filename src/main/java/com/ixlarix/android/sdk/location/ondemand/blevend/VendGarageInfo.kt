/*
 * Describes one garage, with its id, name, slug and lanes, and copies it through a Parcel. The
 * order is the id, a lane count, each lane in list order, then name and slug; createFromParcel
 * reads back in the same order.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VendGarageInfo(

  @param:Json(name = "garage_id")
  val garageId: String,

  @param:Json(name = "lane_info")
  val laneInfo: List<VendLaneInfo> = emptyList(),

  @param:Json(name = "name")
  val name: String,

  @param:Json(name = "slug")
  val slug: String

) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(garageId)
      // The count goes before the lanes so the reader knows how many records to read; with two
      // lanes it writes 2 and then two lane records.
      writeInt(laneInfo.size)

      laneInfo.forEach { it.writeToParcel(parcel, flags) }

      writeString(name)
      writeString(slug)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VendGarageInfo> {
      override fun newArray(size: Int): Array<VendGarageInfo?> {
        return arrayOfNulls(size)
      }

      override fun createFromParcel(parcel: Parcel): VendGarageInfo {
        return VendGarageInfo(
          parcel.readString()!!,
          MutableList(parcel.readInt()) {
            VendLaneInfo.CREATOR.createFromParcel(parcel)
          },
          parcel.readString()!!,
          parcel.readString()!!
        )
      }
    }
  }
}
