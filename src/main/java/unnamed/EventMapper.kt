/*
 * Converts the SDK's Event into the app's EventModel, copying plain fields and parsing the start
 * and end strings into zoned date-times.
 */
package unnamed

import com.ixlarix.android.sdk.venueevent.Availability
import com.ixlarix.android.sdk.venueevent.Event
import java.time.ZonedDateTime

class EventMapper() : Mapper<Event, EventModel> {
    private fun toAvailability(model: Availability) = EventAvailabilityModel(
        approximateLow = model.approximateLow,
        approximateHigh = model.approximateHigh,
        available = model.available
    )

    /**
     * ZonedDateTime.parse throws DateTimeParseException on text it can't read, which fails the
     * whole mapping. A null availability stays null.
     */
    override fun map(model: Event) = EventModel(
        id = model.id,
        name = model.name,
        startDateTime = ZonedDateTime.parse(model.startTime),
        endDateTime = ZonedDateTime.parse(model.endTime),
        venueId = model.venueId,
        availability = model.availability?.let(::toAvailability)
    )

}
