/*
 * Maps [lat, lon] floats to coordinates; missing entries become 0.0.
 */
package unnamed

class PointConverter : Mapper<List<Float>, Coordinates> {
    override fun map(model: List<Float>) = Coordinates(
        latitude = (model.getOrNull(0) ?: 0.0f).toDouble(),
        longitude = (model.getOrNull(1) ?: 0.0f).toDouble()
    )
}
