/*
 * Converts an SDK Place into a PlaceModel.
 */
package unnamed

import com.ixlarix.android.sdk.autocomplete.Place

class PlaceToLocationMapper(
    private val coordinatesMapper: PointConverter,
) : Mapper<Place, PlaceModel> {

    /**
     * Each field is copied one to one by the same name; only coordinates go through the injected
     * PointConverter, so any conversion rule for points lives there and not here.
     */
    override fun map(model: Place): PlaceModel {
        return PlaceModel(
            id = model.id,
            resultType = model.resultType,
            fullName = model.fullName,
            shortName = model.shortName,
            coordinates = coordinatesMapper.map(model.coordinates),
            slug = model.slug,
            address = model.address,
            city = model.city,
            state = model.state,
            postalCode = model.postalCode,
            country = model.country,
            timezone = model.timezone,
            mustResolve = model.mustResolve,
        )
    }
}
