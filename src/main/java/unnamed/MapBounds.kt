package unnamed

/** The map's visible region: its four corners and its bounding box. */
data class MapBounds(
    val farLeft: CoordinatesModel,
    val farRight: CoordinatesModel,
    val nearLeft: CoordinatesModel,
    val nearRight: CoordinatesModel,
    val northEast: CoordinatesModel,
    val southWest: CoordinatesModel
)

/** The checkout's and quote search's name for [Coordinates]. */
typealias CoordinatesModel = Coordinates
