/*
 * Parcelable pair of a segment id and an event-pricing flag.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PricingSegmentModel(val id: Long, val isEventPricing: Boolean) : Parcelable
