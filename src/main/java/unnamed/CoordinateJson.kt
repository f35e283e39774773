/*
 * Builds a JSON object string with "Lat" and "Long" number fields; toJson takes both from a
 * Coordinates value.
 */
package unnamed

import org.json.JSONObject

class CoordinateJson {
    companion object {
        fun toJson(coordinates: Coordinates): String = toLatLngJson(coordinates.latitude, coordinates.longitude)

        fun toLatLngJson(lat: Double, lng: Double): String =
            JSONObject().apply {
                put("Long", lng)
                put("Lat", lat)
            }.toString()
    }
}
