/*
 * Converts an SDK Location into the app's LocationModel. Coordinates and on-demand integrations go
 * to the injected mappers. Hours, photos and disclaimers are flattened into display-ready strings
 * and URL lists.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.RatingSummary
import com.ixlarix.android.sdk.location.photo.Photo

class LocationModelMapper internal constructor(
    private val coordinatesMapper: PointConverter,
    private val onDemandIntegrationsModelMapper: OnDemandIntegrationsModelMapper
) : Mapper<Location, LocationModel> {

    /**
     * Casts both elements to Photo, so it works only on lists of Photo and throws
     * ClassCastException for anything else; it orders them by ascending position.
     */
    class PhotoPositionComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Photo).position, (o2 as Photo).position)
        }
    }

    /**
     * A missing summary or zero ratings gives null rather than a zero average.
     */
    private fun toRating(ratingSummary: RatingSummary?): Float? =
        if (ratingSummary == null || ratingSummary.ratingCount == 0) null else ratingSummary.averageRating

    /**
     * Puts a blank line (two line separators) between entries, e.g. ["A", "B"] becomes "A",
     * separator, separator, "B". A null, empty or all-blank list ends up blank and becomes null.
     */
    private fun joinDisclaimers(onDemandDisclaimers: List<String>?): String? = buildString {
        onDemandDisclaimers?.forEach { disclaimer ->
            if (!isBlank()) {
                append(System.lineSeparator())
                append(System.lineSeparator())
            }
            append(disclaimer)
        }
    }.ifBlank { null }

    override fun map(model: Location): LocationModel {
        return LocationModel(
            id = model.id,
            name = model.name,
            address = model.address1,
            aboutFacility = model.description.takeIf { it.isNullOrBlank().not() },
            coordinates = coordinatesMapper.map(model.entrances.first().coordinates), // use first entrance
            currencyCode = model.currency,
            hoursOfOperation = model.hours.joinToString(System.lineSeparator()),
            photos = model.photos.sortedWith(PhotoPositionComparator()).map { it.sizes.gallery.url },
            rating = toRating(model.ratingSummary),
            isBookingExtensionSupported = model.isBookingExtensionSupported,
            onDemandDisclaimers = joinDisclaimers(model.onDemandDisclaimers),
            onDemandIntegrations = onDemandIntegrationsModelMapper.map(model.onDemandIntegrations),
            operatedBy = model.seller?.name?.takeIf { it.isNotBlank() }
        )
    }
}
