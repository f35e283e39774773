package unnamed

/**
 * A null receiver gives false. Latitude is checked before longitude.
 */
fun UserLocationModel?.isComplete(): Boolean {
    return this?.latitude != null && longitude != null
}
