package unnamed

import com.ixlarix.android.sdk.venueevent.Venue

class VenueUiMapper(private val venueMapper: VenueMapper, private val eventMapper: EventMapper) : Mapper<Venue, VenueWithUpcomingEvents> {

    /**
     * Upcoming events are mapped as one list alongside the venue.
     */
    override fun map(model: Venue): VenueWithUpcomingEvents {
        return VenueWithUpcomingEvents(venue = venueMapper.map(model), upcomingEvents = eventMapper.mapList(model.upcomingEvents))
    }
}
