/*
 * Holds four corner points of a box and renders them as one bounds: token, corners in declared
 * order.
 */
package com.ixlarix.android.sdk.parameters

/**
 * Represents a geographic bounding box.
 */
data class Bounds(
    val nearLeft: LatLng,
    val nearRight: LatLng,
    val farLeft: LatLng,
    val farRight: LatLng
) {
    override fun toString(): String {
        return "bounds:$nearLeft,$nearRight,$farLeft,$farRight"
    }
}
