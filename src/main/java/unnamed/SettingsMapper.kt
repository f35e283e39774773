/*
 * Converts a recent-search model into its entity form, copying the search term as is and
 * rebuilding the place as an embedded record, field by field.
 */
package unnamed

class SettingsMapper : Mapper<RecentSearchModel, RecentSearchEntity> {

  override fun map(model: RecentSearchModel): RecentSearchEntity = RecentSearchEntity(
      place = toSettings(model.place),
      searchTerm = model.searchTerm
  )

  /**
   * Coordinates become a two-element list, latitude first and then longitude, narrowed to Float,
   * so any precision beyond single precision is lost.
   */
  private fun toSettings(place: PlaceModel): PlaceEmbedded {
    return PlaceEmbedded(
        id = place.id,
        resultType = place.resultType,
        fullName = place.fullName,
        shortName = place.shortName,
        coordinates = listOf(place.coordinates.latitude.toFloat(), place.coordinates.longitude.toFloat()),
        slug = place.slug,
        address = place.address,
        city = place.city,
        state = place.state,
        postalCode = place.postalCode,
        country = place.country,
        timezone = place.timezone,
        mustResolve = place.mustResolve
    )
  }
}
