package unnamed

import com.ixlarix.android.sdk.location.Entrance
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.photo.Photo
import com.ixlarix.android.sdk.location.photo.PhotoSize
import com.ixlarix.android.sdk.location.photo.PhotoSizes

/**
 * Maps internal data model objects with details about parking lot to
 * objects that the client app requires as an output.
 */
internal class LocationMapper(
    private val onDemandIntegrationsMapper: OnDemandIntegrationsMapper
) : Mapper<LocationModel, Location> {

    /**
     * The model has no source for state, district, country code, postal code or URL. Strings
     * default to empty and optional fields to null.
     */
    override fun map(model: LocationModel): Location {
        // Fills generic parking lot data
        val id = model.id

        val name = model.name

        val address = model.address

        val state: String? = null

        val district = ""

        val countryCode = ""

        val postalCode = ""

        val url: String? = null

        val currencyCode = model.currencyCode

        // Fills the location entrances based on the parking lot coordinates.
        val coordinate = listOf(
            model.coordinates.latitude.toFloat(),
            model.coordinates.longitude.toFloat()
        )

        val entrances = listOf(Entrance(coordinate))

        // Fills photos list
        val photos = model.photos.toPhotos()

        // Fills the parking lot on-demand parking data
        val onDemandIntegrations = onDemandIntegrationsMapper.map(model.onDemandIntegrations)

        // Fills data about bookings disclaimers
        val disclaimers = model.onDemandDisclaimers
        // A null disclaimer gives an empty list, never a list holding null.
        val bookingDisclaimers = disclaimers?.let { listOf(it) } ?: listOf()

        // Create and return location
        return Location(
            id = id,
            name = name,
            address1 = address,
            address2 = null,
            state = state.orEmpty(),
            city = district,
            country = countryCode,
            postalCode = postalCode,
            timezone = null,
            currency = currencyCode,
            entrances = entrances,
            photos = photos,
            description = null,
            scanFormat = null,
            validationMethod = null,
            directions = null,
            onDemandIntegrations = onDemandIntegrations,
            onDemandDisclaimers = bookingDisclaimers
        )
    }

    /**
     * The photo id is its position in the input list, so the third URL gets id 2. Reordering the
     * list changes the ids.
     */
    private fun List<String>.toPhotos(): List<Photo> = this
        .mapIndexed { index, photoUrl ->
            // The same URL is used for every size, without dimensions
            val dimension = PhotoSize(photoUrl, 0, 0)
            // One PhotoSize instance fills all three size slots.
            val photoSizes = PhotoSizes(dimension, dimension, dimension)
            val alignPhotoId = index
            Photo(alignPhotoId, photoSizes)
        }
}
