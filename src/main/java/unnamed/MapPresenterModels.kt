package unnamed

/** The map presenter's names: a searched venue, and the user's distance from a parking location. */
typealias PlaceSearchResult = VenueModel
typealias UserNearParkingStatus = Proximity

/** The place a search was made for, as the map screen receives it. */
typealias SearchDestination = PlaceModel

/** The camera position kept while the map screen is stopped, to restore on return. */
data class MapPosition(val latitude: Double, val longitude: Double, val zoom: Float, val tilt: Float, val bearing: Float)

/** Street parking on the map: shown where the zoom allows (enabled), turned on by the user (selected), and its legend. */
data class StreetParkingState(var enabled: Boolean = false, var selected: Boolean = false, var legendVisible: Boolean = false)
