/*
 * Turns a stored recent-search entity into its model. The embedded place is copied field by field
 * into a PlaceModel, and only its coordinates go through the injected PointConverter. The search
 * term is carried over unchanged.
 */
package unnamed

class ModelMapper(private val coordinatesMapper: PointConverter): Mapper<RecentSearchEntity, RecentSearchModel> {
    private fun mapEntity(place: PlaceEmbedded): PlaceModel {
        // The arguments are positional, so their order must match the PlaceModel constructor's
        // parameter order.
        return PlaceModel(
                place.id,
                place.resultType,
                place.fullName,
                place.shortName,
                coordinatesMapper.map(place.coordinates),
                place.slug,
                place.address,
                place.city,
                place.state,
                place.postalCode,
                place.country,
                place.timezone,
                place.mustResolve
        )
    }

    override fun map(model: RecentSearchEntity): RecentSearchModel {
        return RecentSearchModel(
                    mapEntity(model.place),
                    model.searchTerm
        )
    }
}
