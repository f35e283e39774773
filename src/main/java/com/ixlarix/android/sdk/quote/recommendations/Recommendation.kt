/*
 * Links a list of reasons to the quote they apply to, with the quote taken from the JSON field
 * named data. Parceling writes a count, then each reason, then the quote, and the creator reads
 * them back in the same sequence, so both sides must change together.
 */
package com.ixlarix.android.sdk.quote.recommendations

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.Quote
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Recommendation(
    val reasons: List<Reason>,
    @Json(name = "data") val quote: Quote
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many reasons to read, and an empty list
        // writes only zero.
        dest.writeInt(reasons.size)
        reasons.forEach { it.writeToParcel(dest, flags) }
        quote.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recommendation> = RecommendationCreator()
    }

    private class RecommendationCreator : Parcelable.Creator<Recommendation> {
        override fun createFromParcel(parcel: Parcel) = Recommendation(
            parcel.readInt().let { count ->
                ArrayList<Reason>(count).apply {
                    for (i in 0 until count) {
                        add(Reason.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcelableCreator<Quote>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<Recommendation>(size)
    }
}
