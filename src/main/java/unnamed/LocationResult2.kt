/*
 * Holds the user's location state: a loaded location, empty, or still loading.
 */
package unnamed

sealed class LocationResult2 {
    data class Success(val location: UserLocationModel) : LocationResult2()
    object Empty : LocationResult2()
    object Loading : LocationResult2()
}
