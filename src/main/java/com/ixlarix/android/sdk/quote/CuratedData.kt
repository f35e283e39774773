/*
 * Holds up to three optional Quote values, read from the cheapest, closest and curated JSON keys,
 * and writes them into an Android Parcel by hand. Each field goes out as an int flag, followed by
 * the Quote's own parcel data only when the flag is 1. CREATOR reads the same three slots in the
 * same order, so writeToParcel and createFromParcel must change together.
 */
package com.ixlarix.android.sdk.quote

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CuratedData(
    @Json(name = "cheapest") val cheapest: Quote?,
    @Json(name = "closest") val closest: Quote?,
    @Json(name = "curated") val curated: Quote?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (cheapest == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            cheapest.writeToParcel(dest, flags)
        }

        if (closest == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            closest.writeToParcel(dest, flags)
        }

        if (curated == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            curated.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CuratedData> {
            // Constructor arguments are evaluated left to right, so the three flag-then-Quote
            // reads follow the write order, and any nonzero flag counts as present. For example,
            // if only closest is set, the parcel holds 0, 1, closest's data, 0.
            override fun createFromParcel(source: Parcel): CuratedData =
                CuratedData(
                    if (source.readInt() == 0) null
                    else parcelableCreator<Quote>().createFromParcel(source),
                    if (source.readInt() == 0) null
                    else parcelableCreator<Quote>().createFromParcel(source),
                    if (source.readInt() == 0) null
                    else parcelableCreator<Quote>().createFromParcel(source)
                )

            override fun newArray(size: Int): Array<out CuratedData?> =
                arrayOfNulls(size)
        }
    }
}
