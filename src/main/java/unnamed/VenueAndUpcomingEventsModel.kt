/*
 * Parcelable bundle of one venue with its list of upcoming events.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VenueAndUpcomingEventsModel(
    val venue: VenueModel,
    val upcomingEvents: List<EventModel>
) : Parcelable
