/*
 * Describes a code to be scanned, its format and an optional QR error correction level, mapped to
 * JSON by a generated Moshi adapter. It is passed through Parcels by writing the three strings in
 * declaration order, and CREATOR reads them back in the same order. Only the level may be null.
 */
package com.ixlarix.android.sdk.validation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScanCode(
    @Json(name = "code")
    val code: String,
    @Json(name = "format")
    val format: String,
    @Json(name = "qr_error_correction_level")
    val qrErrorCorrectionLevel: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(code)
    dest.writeString(format)
    dest.writeString(qrErrorCorrectionLevel)
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScanCode> =
        object : Parcelable.Creator<ScanCode> {
          override fun createFromParcel(source: Parcel): ScanCode {
            // Reads code, format, level in the order writeToParcel wrote them; the !! on the first
            // two throws if either was null.
            return ScanCode(source.readString()!!, source.readString()!!, source.readString())
          }

          override fun newArray(size: Int): Array<ScanCode?> {
            return arrayOfNulls(size)
          }
        }
  }
}
