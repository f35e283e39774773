/*
 * Wraps the optional garage info of a vend config and writes it to a Parcel as a 0/1 presence
 * flag, followed by the garage record when one is present. createFromParcel reads the flag the
 * same way.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VendConfigData(

  @param:Json(name = "garage_info")
  val garageInfo: VendGarageInfo?

) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    when (garageInfo) {
      null -> parcel.writeInt(0)
      else -> {
        parcel.writeInt(1)
        garageInfo.writeToParcel(parcel, flags)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VendConfigData> {
      override fun newArray(size: Int): Array<VendConfigData?> {
        return arrayOfNulls(size)
      }

      override fun createFromParcel(parcel: Parcel): VendConfigData {
        return VendConfigData(
          when (parcel.readInt()) {
            0 -> null
            else -> VendGarageInfo.CREATOR.createFromParcel(parcel)
          }
        )
      }
    }
  }
}
