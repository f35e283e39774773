/*
 * Turns an autocomplete event into an EventAndVenueModel, building the event itself and passing
 * its venue to the injected venue mapper.
 */
package unnamed

import com.ixlarix.android.sdk.autocomplete.AutocompleteEvent
import java.time.ZonedDateTime

class AutocompleteEventMapper(
    private val venueMapper: AutocompleteVenueMapper
) : Mapper<AutocompleteEvent, EventAndVenueModel> {

    /**
     * A start or end time that ZonedDateTime cannot parse throws here. A venue id such as "abc"
     * gives a venueId of -1.
     */
    override fun map(model: AutocompleteEvent): EventAndVenueModel {
        return EventAndVenueModel(
            event = EventModel(
                id = model.id,
                name = model.name,
                startDateTime = ZonedDateTime.parse(model.startTime),
                endDateTime = ZonedDateTime.parse(model.endTime),
                venueId = model.venue.id.toLongOrNull() ?: -1,
                availability = null
            ),
            venue = venueMapper.map(model.venue)
        )
    }
}
