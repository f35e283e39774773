/*
 * Maps an SDK venue to a UI model by delegating the venue itself and its upcoming-events list to
 * separate mappers.
 */
package unnamed

import com.ixlarix.android.sdk.venueevent.Venue

class VenueUiMapper(private val venueMapper: VenueMapper, private val eventMapper: EventMapper) : Mapper<Venue, VenueAndUpcomingEventsModel> {

    override fun map(model: Venue): VenueAndUpcomingEventsModel {
        return VenueAndUpcomingEventsModel(venue = venueMapper.map(model), upcomingEvents = eventMapper.mapList(model.upcomingEvents))
    }
}
