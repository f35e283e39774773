package com.ixlarix.android.sdk.parameters

/**
 * A point in query parameters, written as "latitude,longitude".
 */
data class LatLng(
    val latitude: Double,
    val longitude: Double
) {
    override fun toString(): String = "$latitude,$longitude"
}
