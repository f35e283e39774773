package unnamed

import com.ixlarix.android.sdk.autocomplete.AutocompleteEvent
import java.time.ZonedDateTime

class AutocompleteEventMapper(
    private val venueMapper: AutocompleteVenueMapper
) : Mapper<AutocompleteEvent, EventAndVenueModel> {

    override fun map(model: AutocompleteEvent): EventAndVenueModel {
        return EventAndVenueModel(
            event = EventModel(
                id = model.id,
                name = model.name,
                startDate = ZonedDateTime.parse(model.startTime),
                endDate = ZonedDateTime.parse(model.endTime),
                imageDomesticKey = model.venue.id.toLongOrNull() ?: -1
            ),
            venue = venueMapper.toLocation(model.venue)
        )
    }
}
