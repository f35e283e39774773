package unnamed

/**
 * How a place reads in the search lists: its short name, under it its street address or else the
 * rest of its full name ("Chicago" over "IL" for "Chicago, IL"), blank when there is nothing more.
 */
object PlaceFormatter {

    fun title(place: PlaceModel): String = place.shortName

    fun subtitle(place: PlaceModel): String =
        place.address?.takeIf { it.isNotBlank() }
            ?: place.fullName.removePrefix(place.shortName).removePrefix(",").trim()
}
