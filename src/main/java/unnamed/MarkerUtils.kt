package unnamed

/** The map presenter's reads of its markers, keyed by location id, each carrying a [MarkerModel]. */
object MarkerUtils {
    /** The search point and every quote's location, for the camera to fit. */
    fun coordinatesFor(quotes: List<QuoteModel>, searchCoords: Coordinates): List<Coordinates> =
        listOf(searchCoords) + quotes.map { it.location.coordinates }

    fun selectedMarker(markers: Map<String, Marker>): Marker? =
        markers.values.firstOrNull { (it.model as? MarkerModel)?.isSelected == true }

    fun clearSelection(markers: Map<String, Marker>) {
        markers.values.forEach { marker ->
            (marker.model as? MarkerModel)?.let { marker.model = it.copy(isSelected = false) }
        }
    }

    fun quotesOf(markers: Map<String, Marker>): List<QuoteModel> =
        markers.values.mapNotNull { (it.model as? MarkerModel)?.quote }
}
