/*
 * Holds the BLE vend settings that Moshi's generated adapter reads from JSON, and passes them
 * between Android components through a Parcel. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order: enabled, then a null flag with the nested config, then validation.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.ondemand.Validation
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BleVendIntegration(

  @param:Json(name = "enabled")
  val enabled: Boolean = false,

  @param:Json(name = "config_data")
  val configData: VendConfigData? = null,

  @param:Json(name = "validation")
  val validation: Validation = Validation()

) : Parcelable {

  /**
   * Shortcut to the nested garage info, null when either configData or its garageInfo is null.
   */
  val garageInfo: VendGarageInfo?
  get() = configData?.garageInfo

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      // The boolean goes as int 1 or 0, and the reader treats any nonzero int as true.
      writeInt(if (enabled) 1 else 0)

      // A leading 0 tells the reader that no nested config record follows, so nothing is read for
      // it.
      when (configData) {
        null -> {
          writeInt(0)
        }
        else -> {
          writeInt(1)
          configData.writeToParcel(parcel, flags)
        }
      }

      validation.writeToParcel(parcel, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<BleVendIntegration> {
      override fun newArray(size: Int): Array<BleVendIntegration?> {
        return arrayOfNulls(size)
      }

      override fun createFromParcel(parcel: Parcel): BleVendIntegration {
        // Arguments are read in exactly the order writeToParcel wrote them; reordering either side
        // shifts every later read.
        return BleVendIntegration(
          parcel.readInt() != 0,
          when (parcel.readInt()) {
            0 -> null
            else -> VendConfigData.CREATOR.createFromParcel(parcel)
          },
          Validation.CREATOR.createFromParcel(parcel)
        )
      }
    }
  }
}
