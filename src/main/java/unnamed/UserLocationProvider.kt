/*
 * Fetches the device location once through the fused location client and reports it as a Flow of
 * LocationResult2. Loading comes first, then Success or Empty from the callback, or after seven
 * seconds a fallback to the last stored location. The latest location is kept in a StateFlow
 * together with the hasLocation flag. One lazily created callback object is shared by all calls.
 * Each call installs its own listener on it, and cleanup removes updates only while that listener
 * is still installed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow

open class UserLocationProvider(private val application: Application) {

    /**
     * Set true by setLocation and not reset here; it drives the fallback in updateLocation.
     */
    open var hasLocation: Boolean = false

    private val locationFlow: MutableStateFlow<UserLocationModel> =
        MutableStateFlow(UserLocationModel(latitude = null, longitude = null))
    val locationStateFlow: StateFlow<UserLocationModel> = locationFlow.asStateFlow()

    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(application)
    }

    private val callback by lazy {
        LocationCallbackImpl()
    }

    private class LocationCallbackImpl : LocationUpdateCallback() {
        var listener: LocationCallback? = null
        override fun onLocationResult(result: LocationResult) {
            // A result with no last location calls stop, which sends Empty.
            result?.lastLocation?.let { listener?.onLocationChanged(it) } ?: listener?.stop()
        }
    }

    private fun startUpdates(lm: LocationCallback) {
        callback.listener = lm
        fusedLocationClient.requestLocationUpdates(
            LocationRequest().apply {
                interval = 2 * 60 * 1000
                fastestInterval = 2 * 60 * 1000
                // A numUpdates of 1 makes the request end after one delivered update; both
                // intervals are two minutes in milliseconds.
                numUpdates = 1
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            },
            callback,
            Looper.getMainLooper()
        )
    }

    @SuppressLint("MissingPermission")
    fun updateLocation(): Flow<LocationResult2> {
        return callbackFlow {
            trySend(LocationResult2.Loading)
            val listener = object : LocationCallback {
                override fun onLocationChanged(location: Location) {
                    val userLocation = UserLocationModel(location.latitude, location.longitude)
                    // The stored location is updated before Success is sent, so locationStateFlow
                    // already holds it when the collector sees the result.
                    setLocation(userLocation)
                    if (!isClosedForSend) {
                        trySendBlocking(LocationResult2.Success(userLocation))
                    }
                    close()
                }

                override fun stop() {
                    if (!isClosedForSend) {
                        trySendBlocking(LocationResult2.Empty)
                    }
                    close()
                }
            }
            startUpdates(listener)
            // If no update has closed the channel by now, fall back to the stored location
            try {
                delay(7000)
            } catch (e: CancellationException) {
                // On cancellation during the wait, updates are removed only if no later call has
                // installed its own listener. The exception is then rethrown so cancellation still
                // propagates.
                if (callback.listener === listener) {
                    fusedLocationClient.removeLocationUpdates(callback)
                }
                throw e
            }
            // When the callback has already closed the channel, the isClosedForSend checks stop a
            // second result from being sent. Otherwise a location stored by any earlier call is
            // reported.
            if (hasLocation) {
                if (!isClosedForSend) {
                    trySend(LocationResult2.Success(locationStateFlow.value))
                }
            }
            else {
                if (!isClosedForSend) {
                    trySend(LocationResult2.Empty)
                }
            }
            close()
            // Runs once the channel closes or the collector cancels, removing the shared callback
            // from the location client unless a later call has taken it over.
            awaitClose {
                if (callback.listener === listener) {
                    fusedLocationClient.removeLocationUpdates(callback)
                }
            }
        }
    }

    open fun setLocation(userLocation: UserLocationModel, setLocationFound: Boolean = false) {
        hasLocation = true
        locationFlow.value = userLocation
    }

    companion object
}
