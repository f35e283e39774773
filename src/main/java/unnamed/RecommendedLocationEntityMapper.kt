package unnamed

import java.time.ZonedDateTime

/**
 * A kept recommendation as the park-again item the home screen shows.
 */
class RecommendedLocationEntityMapper : Mapper<RecommendedLocationEntity, RecommendedLocation2> {
    override fun map(model: RecommendedLocationEntity): RecommendedLocation2 = RecommendedLocation2(
        locationId = model.locationId,
        name = model.name,
        address = model.address,
        imageUrl = model.imageUrl ?: "",
        startTime = ZonedDateTime.parse(model.startTime),
        endTime = ZonedDateTime.parse(model.endTime)
    )
}
