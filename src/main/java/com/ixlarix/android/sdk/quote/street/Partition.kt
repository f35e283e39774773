/*
 * Pairs a geometry from the recommendations package with two string-to-string price maps and
 * optional restrictions; it is read from JSON and moved between Android components as a
 * Parcelable. The parcel layout is the geometry, then each map as a count followed by key and
 * value pairs, then a 0 or 1 flag followed by the restrictions when present. createFromParcel
 * reads these back in exactly that order.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Partition(
    @Json(name = "geometry")
    val geometry: com.ixlarix.android.sdk.quote.recommendations.Geometry,
    @Json(name = "max_price")
    val maxPrice: Map<String, String> = mapOf(),
    @Json(name = "price")
    val price: Map<String, String> = mapOf(),
    @Json(name = "restrictions")
    val restrictions: Restrictions?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        geometry.writeToParcel(dest, flags)
        dest.writeInt(maxPrice.size)
        maxPrice.entries.forEach {(key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }

        dest.writeInt(price.size)
        price.entries.forEach {(key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }

        // The 0/1 marker tells the reader whether a Restrictions record follows; a null value
        // writes just 0.
        if (restrictions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            restrictions.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Partition> = object : Parcelable.Creator<Partition> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Partition {
                val geometry = com.ixlarix.android.sdk.quote.recommendations.Geometry.CREATOR.createFromParcel(source)
                // Each map is rebuilt into a LinkedHashMap sized by the stored count, so the
                // iteration order matches the order in which entries were written.
                val maxPriceSize = source.readInt()
                // Entries are stored as read from the parcel, without null checks.
                val maxPrice = LinkedHashMap<String?, String?>(maxPriceSize)
                for (i in 0 until maxPriceSize) {
                    val key = source.readString() as? String
                    val value = source.readString() as? String
                    maxPrice[key] = value
                }

                val priceSize = source.readInt()
                val price = LinkedHashMap<String?, String?>(priceSize)
                for (i in 0 until priceSize) {
                    val key = source.readString() as? String
                    val value = source.readString() as? String
                    price[key] = value
                }

                // Reads the flag written by writeToParcel; any nonzero value means a Restrictions
                // record follows.
                val restrictions = if (source.readInt() == 0) null else {
                    Restrictions.CREATOR.createFromParcel(source)
                }

                return Partition(geometry, maxPrice as Map<String, String>, price as Map<String, String>, restrictions)
            }

            override fun newArray(size: Int): Array<Partition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
