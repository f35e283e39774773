/*
 * Holds a fee as a string-to-string price map plus a RateCategory type annotated with
 * FeeTypeQualifier, and parcels both by hand.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.internal.adapters.FeeTypeQualifier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fee(

    @Json(name = "price")
    val price: Map<String, String>,

    @FeeTypeQualifier
    @Json(name = "type")
    val type: RateCategory

) : Parcelable {

    override fun describeContents() = 0

    /**
     * The layout is the entry count, then each key and value in the map's iteration order, then
     * the enum name. A two-entry map writes 2, k1, v1, k2, v2, name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(price.size)
        price.entries.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Fee> {
            // The map is built before the type is read, which keeps the parcel order. A null
            // string throws through !!, and an unknown category name throws in valueOf.
            override fun createFromParcel(source: Parcel): Fee {
                return Fee(
                    mutableMapOf<String, String>().apply {
                        val count = source.readInt()
                        repeat(count) { put(source.readString()!!, source.readString()!!) }
                    },
                    RateCategory.valueOf(source.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Fee?> = arrayOfNulls(size)
        }
    }
}
