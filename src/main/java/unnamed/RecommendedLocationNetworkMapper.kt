/*
 * Copies a recommendation's location id, name, first address line, times and first photo's
 * gallery-size url into a stored row.
 */
package unnamed

import com.ixlarix.android.sdk.account.RecommendedLocation

/**
 * A server recommendation as the row kept in the recommended_locations table.
 */
class RecommendedLocationNetworkMapper : Mapper<RecommendedLocation, RecommendedLocationEntity> {
    /**
     * imageUrl stays null when there is no photo or no gallery size; the times are copied as they
     * come.
     */
    override fun map(model: RecommendedLocation): RecommendedLocationEntity = RecommendedLocationEntity(
        locationId = model.location.id,
        name = model.location.name,
        address = model.location.address1,
        imageUrl = model.location.photos.firstOrNull()?.sizes?.gallery?.url,
        startTime = model.startTime,
        endTime = model.endTime
    )
}
