/*
 * Converts latitude and longitude to pixel coordinates inside one map tile using the Web Mercator
 * projection. toPixel projects onto a world square tileSize pixels wide, scales it by 2^zoom, then
 * subtracts the tile's column and row offsets so the tile's top-left corner becomes (0,0).
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class WebMercatorProjection(
    private val tileSize: Int,
    private val offsetX: Int,
    private val offsetY: Int,
    private val zoom: Int
) {
    class DoublePoint(val x: Double, val y: Double) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DoublePoint) return false

            if (x.compareTo(other.x) != 0) return false
            if (y.compareTo(other.y) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = x.hashCode()
            result = 31 * result + y.hashCode()
            return result
        }

        override fun toString(): String {
            return "DoublePoint(x=$x, y=$y)"
        }
    }

    private val pixelOrigin = DoublePoint(
        (tileSize / 2).toDouble(),
        (tileSize / 2).toDouble()
    )

    private val pixelsPerLonDegree = tileSize / 360.0
    private val pixelsPerLonRadian = tileSize / (2.0 * Math.PI)

    /**
     * Keeping the sine short of ±1 keeps the logarithm finite near the poles.
     */
    private fun clamp(x: Double): Double {
        return min(max(x, -0.9999), 0.9999)
    }

    /**
     * The y term is the Mercator formula 0.5·ln((1+sin φ)/(1−sin φ)), negated so north is up. With
     * tileSize 256, lat 0 and lon 0 map to (128,128), and lon 180 gives x 256.
     */
    private fun project(latLng: LatLng): DoublePoint {
        val siny = clamp(sin(Math.toRadians(latLng.latitude)))

        return DoublePoint(
            pixelOrigin.x + latLng.longitude * pixelsPerLonDegree,
            pixelOrigin.y +
                    ln((1 + siny) / (1 - siny)) * 0.5 * -pixelsPerLonRadian
        )
    }

    private fun scale(p: DoublePoint): DoublePoint {
        val scale = (1 shl zoom).toDouble()

        return DoublePoint(p.x * scale, p.y * scale)
    }

    fun toPixel(latLng: LatLng): DoublePoint {
        val p = scale(project(latLng))

        return DoublePoint(
            p.x - offsetX * tileSize,
            p.y - offsetY * tileSize
        )
    }
}
