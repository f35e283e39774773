package unnamed

import com.google.android.gms.maps.model.LatLng

/** One side of a street-parking partition as the map draws it: from [start] to [end] in [color]. */
data class StreetLine(val start: LatLng, val end: LatLng, val color: Int)

/** LineTileRenderer's name for the lines it draws. */
typealias LineSegment = StreetLine
