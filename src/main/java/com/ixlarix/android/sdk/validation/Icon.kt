/*
 * Holds a single path string, mapped to the JSON key "path" by a generated Moshi adapter and
 * passed through Android Parcels by hand. writeToParcel and CREATOR.createFromParcel must agree on
 * the order and count of values written, here just the one string.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Icon(
    @Json(name = "path")
    val path: String) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(path)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Icon> =
        object : Parcelable.Creator<Icon> {
          override fun createFromParcel(source: Parcel): Icon {
            // The !! throws if the parcel holds a null string, keeping path non-null as the
            // constructor requires.
            return Icon(source.readString()!!)
          }

          override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
          }
        }
  }
}
