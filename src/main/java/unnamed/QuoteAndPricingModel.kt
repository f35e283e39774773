/*
 * Parcelable pair of one quote and its pricing, passed as a single value.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuoteAndPricingModel(val quote: QuoteModel,
                                val pricing: PricingModel) : Parcelable
