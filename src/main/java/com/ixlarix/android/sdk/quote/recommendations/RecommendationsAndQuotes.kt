/*
 * Carries a response in two parts: recommendations wrapped in a RecommendationList under the JSON
 * key recommendations, and plain quotes under data. When fields are absent, they default to a
 * fresh RecommendationList and an empty list. Callers reach the recommendations through a
 * read-only property that unwraps the wrapper. Parceling writes the wrapper first, then a quote
 * count and each quote, and the creator reads them back in that order.
 */
package com.ixlarix.android.sdk.quote.recommendations

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.internal.AutoJson
import com.ixlarix.android.sdk.quote.Quote
import com.ixlarix.android.sdk.quote.internal.recommendations.RecommendationList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@AutoJson
@JsonClass(generateAdapter = true)
data class RecommendationsAndQuotes(
    @Json(name = "recommendations") internal val recommendationList: RecommendationList = RecommendationList(),
    @Json(name = "data") val quotes: List<Quote> = emptyList()
) : Parcelable {

    /**
     * The property is recomputed from recommendationList.data on each access, so it always
     * reflects the wrapper's current list.
     */
    val recommendations: List<Recommendation>
        get() = recommendationList.data

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        recommendationList.writeToParcel(dest, flags)
        // The count comes before the quotes so the creator knows how many to read, and zero quotes
        // writes only the count.
        dest.writeInt(quotes.size)
        quotes.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationsAndQuotes> = RecommendationsAndQuotesCreator()
    }

    private class RecommendationsAndQuotesCreator : Parcelable.Creator<RecommendationsAndQuotes> {
        override fun createFromParcel(parcel: Parcel) = RecommendationsAndQuotes(
            parcelableCreator<RecommendationList>().createFromParcel(parcel),
            parcel.readInt().let { count ->
                ArrayList<Quote>(count).apply {
                    for (i in 0 until count) {
                        add(parcelableCreator<Quote>().createFromParcel(parcel))
                    }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<RecommendationsAndQuotes>(size)
    }
}
