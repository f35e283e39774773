/*
 * Copies a Venue into a VenueModel and converts its coordinates through the injected
 * PointConverter.
 */
package unnamed

import com.ixlarix.android.sdk.venueevent.Venue

class VenueMapper(
    private val coordinatesMapper: PointConverter
) : Mapper<Venue, VenueModel> {

    override fun map(model: Venue): VenueModel {
        // Arguments are positional, so their order must match the VenueModel constructor.
        return VenueModel(
            model.id,
            model.name,
            model.address1,
            model.city,
            model.state,
            model.postalCode,
            model.isEnhancedAirport,
            coordinatesMapper.map(model.coordinates)
        )
    }
}
