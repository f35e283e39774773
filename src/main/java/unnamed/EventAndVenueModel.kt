package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents a combination of an event and its venue.
 */
@Parcelize
data class EventAndVenueModel(
        val event: EventModel,
        val venue: VenueModel
) : Parcelable {
}
