package unnamed

/**
 * A null receiver gives false. Latitude is checked before longitude.
 */
fun UserLocationModel?.isComplete(): Boolean {
    return this?.latitude != null && longitude != null
}

/**
 * The location as map coordinates; null while either coordinate is missing.
 */
fun toCoordinates(userLocation: UserLocationModel?): CoordinatesModel? {
    val latitude = userLocation?.latitude ?: return null
    val longitude = userLocation.longitude ?: return null
    return CoordinatesModel(latitude, longitude)
}
