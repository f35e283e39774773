/*
 * Holds one add-on of a receipt: its name, a price map and item names, under the JSON names given
 * in @Json, with Parcel support. writeToParcel writes the name, the size-prefixed price pairs,
 * then the items as a string list, and the creator reads them back in that order. Receipt embeds
 * add-ons by calling these same methods, so this layout is part of Receipt's parcel layout.
 */
package com.ixlarix.android.sdk.ticket.receipt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Type for add on information in a receipt.
 */
@JsonClass(generateAdapter = true)
data class ReceiptAddOn(
    @Json(name = "name") val name: String,
    @Json(name = "quote_price") val quotePrice: Map<String, String>,
    @Json(name = "items") val items: List<String> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(quotePrice.size)
        for ((key, value) in quotePrice) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // writeStringList stores a count and then each string; createStringArrayList reads that
        // format back.
        parcel.writeStringList(items)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReceiptAddOn> = ReceiptAddOnCreator()
    }

    private class ReceiptAddOnCreator : Parcelable.Creator<ReceiptAddOn> {
        // Map entries are read as they were written, without null checks.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ReceiptAddOn {
            val name = parcel.readString()
            val quotePrice = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val items = parcel.createStringArrayList()
            // name and items are declared non-null, so the values read from the parcel are
            // asserted with !!.
            return ReceiptAddOn(name!!, quotePrice as Map<String, String>, items!!)
        }

        override fun newArray(size: Int): Array<ReceiptAddOn?> = arrayOfNulls(size)
    }
}
