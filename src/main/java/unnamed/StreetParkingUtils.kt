package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Geometry of the map's street-parking lines: whether the visible area is small enough to draw
 * them, a street's bearing, and the two sides of a street a few metres off its centre line.
 */
object StreetParkingUtils {
    private const val EARTH_RADIUS_METERS = 6371000.0
    /** The widest visible area, corner to corner, on which street lines are drawn. */
    private const val MAX_VISIBLE_DIAGONAL_METERS = 5000.0
    /** How far each side's line lies from the street's centre line. */
    private const val SIDE_OFFSET_METERS = 4.0

    /** False without bounds (no map yet) or when the visible area's diagonal is too long. */
    fun isWithinStreetParkingZoom(bounds: LatLngBounds?): Boolean =
        bounds != null && distance(bounds.southwest, bounds.northeast) <= MAX_VISIBLE_DIAGONAL_METERS

    /** The initial bearing from [from] to [to] in degrees clockwise from north. */
    fun bearing(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val y = sin(dLng) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    /** [point] moved to the left of a street running at [bearing]. */
    fun offsetLeft(point: LatLng, bearing: Double): LatLng = offset(point, bearing - 90.0)

    /** [point] moved to the right of a street running at [bearing]. */
    fun offsetRight(point: LatLng, bearing: Double): LatLng = offset(point, bearing + 90.0)

    private fun offset(point: LatLng, heading: Double): LatLng {
        val d = SIDE_OFFSET_METERS / EARTH_RADIUS_METERS
        val h = Math.toRadians(heading)
        val lat = Math.toRadians(point.latitude)
        val lng = Math.toRadians(point.longitude)
        val newLat = asin(sin(lat) * cos(d) + cos(lat) * sin(d) * cos(h))
        val newLng = lng + atan2(sin(h) * sin(d) * cos(lat), cos(d) - sin(lat) * sin(newLat))
        return LatLng(Math.toDegrees(newLat), Math.toDegrees(newLng))
    }

    private fun distance(a: LatLng, b: LatLng): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_METERS * asin(sqrt(h))
    }
}
