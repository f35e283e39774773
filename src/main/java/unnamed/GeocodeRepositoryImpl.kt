/*
 * Turns a latitude/longitude pair into one readable place name through the platform Geocoder. The
 * blocking lookup runs on the IO context, and the result is wrapped in a RequestState.
 * reverseGeocode calls the loader, which asks for at most one match and formats it. Any failure
 * other than coroutine cancellation is logged as non-fatal and returned as a failure state.
 */
package unnamed

import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class GeocodeRepositoryImpl(
    private val geocoder: Geocoder,
    private val crashReporter: ErrorLogger
) : LocationSource {

    /**
     * Callers must pass a non-empty list, because only the first entry is read.
     */
    private fun formatAddress(addresses: List<Address>): String {
        // At least one address line: take the first one, else build it from locality and country
        if (addresses[0].maxAddressLineIndex >= 0) {
            return addresses[0].getAddressLine(0)
        }

        return addresses[0].locality + ", " + addresses[0].countryName
    }

    private suspend fun loadLoadLocationName(lat: Double, lon: Double): String {
        return withContext(AppDispatchers.ioContext) {
            val addresses = geocoder.getFromLocation(lat, lon, 1)
            // A null or empty lookup result gives an empty string, which reverseGeocode still
            // reports as a success.
            if (!addresses.isNullOrEmpty()) {
                formatAddress(addresses)
            } else {
                ""
            }
        }
    }

    override suspend fun reverseGeocode(lat: Double, lon: Double): RequestState<String> {
        return try {
            RequestState.success(loadLoadLocationName(lat, lon))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            crashReporter.logException(e, false)
            RequestState.fromThrowable(e)
        }
    }
}
