package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VenueAndUpcomingEventsModel(
    val venue: PlaceSearchResult,
    val upcomingEvents: List<EventModel>
) : Parcelable
