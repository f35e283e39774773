/*
 * Models a quote add-on option that Moshi reads from JSON and that Android passes between
 * components as a Parcelable. The Moshi annotations map each JSON key to a constructor property.
 * writeToParcel and CREATOR.createFromParcel flatten and rebuild the same five properties in one
 * fixed order: id, name, items, the nested Availability, then the price map. A parcel carries no
 * field names, so both sides must change together.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class Option(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String = "",
    @Json(name = "items") val items: List<String> = emptyList(),
    @Json(name = "availability") val availability: Availability,
    @Json(name = "price") val price: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(parcel: Parcel): Option {
                val id = parcel.readString()!!
                val name = parcel.readString()!!
                val items = parcel.createStringArrayList()!!
                // Availability reads its own fields from the current parcel position, so it must
                // follow items here just as writeToParcel writes it after items.
                val availability = Availability.CREATOR.createFromParcel(parcel)
                // The price map arrives as a count followed by that many key/value string pairs,
                // matching writeToParcel; a count of zero yields an empty map.
                val priceSize = parcel.readInt()
                val price = LinkedHashMap<String?, String?>(priceSize)
                var i = 0
                while (i != priceSize) {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    price[key] = value
                    i += 1
                }
                // The map was filled through nullable types because readString may return null;
                // this cast only relabels it and checks no entries.
                @Suppress("UNCHECKED_CAST")
                return Option(id, name, items, availability, price as Map<String, String>)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeStringList(items)
        availability.writeToParcel(parcel, flags)
        parcel.writeInt(price.size)
        for (entry in price) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }
}
