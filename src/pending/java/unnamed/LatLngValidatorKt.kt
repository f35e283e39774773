package unnamed

/**
 * A null receiver gives false. Latitude is checked before longitude.
 */
fun LatLng?.isComplete(): Boolean {
    return this?.latitude != null && longitude != null
}
