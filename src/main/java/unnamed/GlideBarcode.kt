/*
 * Carries barcode content, a ZXing format, a size and an optional QR error correction level, and
 * makes them Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.zxing.BarcodeFormat

data class GlideBarcode(
    val data: String,
    val format: BarcodeFormat,
    val width: Int,
    val height: Int,
    val qrErrorCorrectionLevel: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(data)
        // The format is written by its enum name so that createFromParcel can restore it with
        // valueOf, and the write order here must match the read order there.
        out.writeString(format.name)
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(qrErrorCorrectionLevel)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlideBarcode> = object : Parcelable.Creator<GlideBarcode> {
            override fun createFromParcel(parcel: Parcel): GlideBarcode =
                GlideBarcode(
                    parcel.readString()!!,
                    BarcodeFormat.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<GlideBarcode?> = arrayOfNulls(size)
        }
    }
}
