/*
 * Holds a seller's id and name, read from JSON by a generated Moshi adapter (name defaults to
 * empty) and passed between Android components as a Parcelable.
 */
package com.ixlarix.android.sdk.seller

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Seller(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Seller> = SellerCreator()

        private class SellerCreator : Parcelable.Creator<Seller> {
            override fun createFromParcel(parcel: Parcel): Seller {
                // Reads in the same order writeToParcel writes, id then name; a null name string
                // would throw here.
                return Seller(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Seller?> {
                return arrayOfNulls(size)
            }
        }
    }
}
