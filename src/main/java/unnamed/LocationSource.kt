/*
 * Suspending lookup from a latitude and longitude to a string result wrapped in RequestState.
 */
package unnamed

interface LocationSource {
    suspend fun reverseGeocode(latitude: Double, longitude: Double): RequestState<String>
}
